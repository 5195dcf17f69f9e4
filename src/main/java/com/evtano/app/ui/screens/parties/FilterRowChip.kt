/*
 * Renders one filter chip per lazy-list index: the index picks a PartyFilter entry, which sets the
 * colour pair and label, and a tap reports that entry through onSelect. The supplier flag changes
 * only the WITH_DUE colours and label.
 */
package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight

internal class FilterRowChip(
    private val supplier: Boolean,
    private val selected: PartyFilter,
    private val onSelect: (PartyFilter) -> Unit,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope, index: Int) {
        // index must lie within PartyFilter.entries, so index 0 is the first declared entry; an
        // out-of-range index throws.
        val f = PartyFilter.entries[index]
        val (bg, fg) = when (f) {
            PartyFilter.ALL -> primaryTeal to chipNeutralBg
            PartyFilter.WITH_DUE ->
                (if (supplier) danger else success) to (if (supplier) dangerLight else successLight)
            PartyFilter.GST -> infoBlue to infoBlueLight
        }
        val label = stringResource(
            if (f == PartyFilter.WITH_DUE) {
                if (supplier) R.string.filter_to_pay else R.string.filter_to_collect
            } else {
                f.label
            },
        )
        val isSelected = f == selected
        // Keyed on onSelect and the ordinal so the same lambda is reused across recompositions
        // until either one changes.
        val click = remember(onSelect, f.ordinal) { { onSelect(f) } }
        FilterChipPill(label, isSelected, bg, fg, click)
    }
}
