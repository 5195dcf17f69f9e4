package com.evtano.app.ui.screens.tools.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.navyBlue

// Chip hoja: el nombre de pestaña viene del reporte (runtime, ya resuelto) y marca selección por índice.
@Composable
internal fun LazyItemScope.WebReportSheetChip(
    idx: Int,
    state: State<WebReportState>,
    vm: WebReportViewModel,
) {
    // idx must be below sheets.size or the lookup throws.
    val title = state.value.sheets[idx].title
    // Selection matches by position, not title, so duplicate titles still mark a single chip.
    FilterChipPill(
        label = title,
        selected = idx == state.value.sheet,
        activeColor = navyBlue,
        activeBg = chipNeutralBg,
        onClick = { vm.sheet(idx) },
    )
}
