/*
 * Draws one filter chip per StockFilter entry inside a FlowRow. The chip equal to the state's
 * current filter shows as selected, and a tap reports that chip's filter through onFilter.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal

// Extracted from StockScreen.kt
internal class SortFilterChipsLambda(
    private val state: StockUiState,
    private val onFilter: (StockFilter) -> Unit,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Chips follow StockFilter's declaration order, and at most one of them is marked
        // selected.
        StockFilter.entries.forEach { f ->
                    FilterChipPill(
                        label = stringResource(f.label),
                        selected = state.filter == f,
                        activeColor = primaryTeal,
                        activeBg = chipNeutralBg,
                        onClick = { onFilter(f) },
                    )
        }
    }
}
