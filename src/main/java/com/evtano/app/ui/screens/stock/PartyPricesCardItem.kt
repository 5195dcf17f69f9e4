/*
 * Renders PartyPricesCard as one lazy list item, passing through the screen state, the product and
 * the price actions given at construction.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.data.repository.Product

internal class PartyPricesCardItem(
    private val state: ItemDetailUiState,
    private val product: Product,
    private val actions: PartyPriceActions,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        PartyPricesCard(state, product, actions)
    }
}
