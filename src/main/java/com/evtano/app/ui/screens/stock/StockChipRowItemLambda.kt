/*
 * Puts ChipRow into a lazy-list item slot, passing through the state and actions it was built
 * with.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StockChipRowItemLambda(
    private val state: StockUiState,
    private val actions: StockActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ChipRow(state, actions)
    }
}
