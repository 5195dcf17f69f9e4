package com.evtano.app.ui.screens.due

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.ChipNeutralBg
import com.evtano.app.ui.theme.Danger
import com.evtano.app.ui.theme.DangerLight
import com.evtano.app.ui.theme.PrimaryTeal
import com.evtano.app.ui.theme.Success
import com.evtano.app.ui.theme.SuccessLight
import com.evtano.app.ui.theme.Warning
import com.evtano.app.ui.theme.WarningLight

@Composable
private fun FilterRowChipItem(
    index: Int,
    selected: DueFilter,
    onSelect: (DueFilter) -> Unit,
) {
    // The index must be below DueFilter.entries.size. Entries follow declaration order.
    val f = DueFilter.entries[index]
    // This `when` is exhaustive, so adding a DueFilter value will not compile until it gets its
    // colours here.
    val (accent, bg) = when (f) {
        DueFilter.ALL -> PrimaryTeal to ChipNeutralBg
        DueFilter.DUE_TODAY -> Warning to WarningLight
        DueFilter.OVERDUE -> Danger to DangerLight
        DueFilter.PAID -> Success to SuccessLight
    }
    // A chip shows as selected only when its filter equals the passed selection.
    FilterChipPill(
        label = stringResource(f.label),
        selected = f == selected,
        accent = accent,
        selectedBg = bg,
        onClick = { onSelect(f) },
    )
}
