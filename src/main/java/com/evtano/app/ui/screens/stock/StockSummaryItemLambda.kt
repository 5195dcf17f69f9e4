/*
 * Puts SummaryStrip into a lazy-list item slot, using the state captured when this object was
 * built.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StockSummaryItemLambda(
    private val state: StockUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SummaryStrip(state)
    }
}
