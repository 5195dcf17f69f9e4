/*
 * Draws the product at the given index as an ItemCard and sends open and adjust events for that
 * product to StockActions.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StockProductItemsLambda(
    private val state: StockUiState,
    private val actions: StockActions,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within state.products, or the lookup throws.
        val p = { state.products[index] }()
        ItemCard(
            product = p,
            onOpen = { actions.open(p.id) },
            onAdjust = { inc -> actions.adjust(p, inc) },
        )
    }
}
