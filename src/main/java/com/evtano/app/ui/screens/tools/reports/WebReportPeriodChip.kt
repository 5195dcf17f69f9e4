/*
 * Renders one period filter chip in a lazy list: it picks the TallyPeriod at the given index and
 * shows its translated label, and a tap asks the view model to switch to that period.
 */
package com.evtano.app.ui.screens.tools.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.screens.tools.tally.TallyPeriod
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal

// Chip periodo: label traducida via stringResource (Composable) y marca selección contra el período activo.
@Composable
internal fun LazyItemScope.WebReportPeriodChip(
    idx: Int,
    state: State<WebReportState>,
    vm: WebReportViewModel,
) {
    // An idx outside TallyPeriod.entries throws IndexOutOfBoundsException.
    val p = TallyPeriod.entries[idx]
    val label = stringResource(p.label)
    // Reading state.value here recomposes the chip when the active period changes, so the
    // highlight follows the view model.
    FilterChipPill(
        label = label,
        selected = p == state.value.period,
        activeColor = primaryTeal,
        activeBg = chipNeutralBg,
        onClick = { vm.period(p) },
    )
}
