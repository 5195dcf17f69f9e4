package com.evtano.app.ui.screens.due

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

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
        DueFilter.ALL -> primaryTeal to chipNeutralBg
        DueFilter.DUE_TODAY -> warning to warningLight
        DueFilter.OVERDUE -> danger to dangerLight
        DueFilter.PAID -> success to successLight
    }
    // A chip shows as selected only when its filter equals the passed selection.
    FilterChipPill(
        label = stringResource(f.label),
        selected = f == selected,
        activeColor = accent,
        activeBg = bg,
        onClick = { onSelect(f) },
    )
}
