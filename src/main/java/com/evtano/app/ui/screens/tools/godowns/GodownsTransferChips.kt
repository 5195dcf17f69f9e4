/*
 * Draws one chip per possible destination godown. The chip whose id equals transferTo is
 * highlighted, and tapping a chip sets it as the target through vm.transferTo.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal

/** The destination-picker chips in the transfer sheet (every godown except the source). */
@Composable
internal fun FlowRowScope.GodownsTransferChips(
    state: GodownsState,
    vm: GodownsViewModel,
) {
    // Dropping the selected godown stops the source from being its own destination, so two godowns
    // give one chip.
    state.godowns.filter { it.id != state.selected }.forEach { g ->
        FilterChipPill(
            label = g.name,
            selected = g.id == state.transferTo,
            activeColor = primaryTeal,
            activeBg = chipNeutralBg,
            onClick = remember(vm, g) { { vm.transferTo(g.id) } },
        )
    }
}
