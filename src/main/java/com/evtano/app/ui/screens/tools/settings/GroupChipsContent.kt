/*
 * Draws one filter chip per tax component in a flow row, with the selected ids kept in
 * caller-owned mutable state so each toggle shows up wherever that state is read.
 */
package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal

/** One chip per tax component; tapping a chip toggles its id in [picked]. */
internal class GroupChipsContent(
    private val components: List<TaxRateRow>,
    private val picked: MutableState<List<String>>,
) {
    @Composable
    operator fun FlowRowScope.invoke() {
        // A tap removes the id if it is picked and adds it otherwise, assigning a new list: with
        // [a], tapping b gives [a, b] and tapping a gives [].
        components.forEach { r ->
            FilterChipPill(
                r.name, r.id in picked.value, primaryTeal, chipNeutralBg,
                { picked.value = if (r.id in picked.value) picked.value - r.id else picked.value + r.id })
        }
    }
}
