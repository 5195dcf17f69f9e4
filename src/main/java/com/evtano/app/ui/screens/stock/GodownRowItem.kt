/*
 * Renders the godown entry at a lazy list index as a GodownRow, pairing it with the product's
 * unit.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.data.repository.Product

internal class GodownRowItem(
    private val state: ItemDetailUiState,
    private val product: Product,
) {

    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int
    ) {
        // The index must lie within state.godowns, or the list lookup throws.
        GodownRow(state.godowns[index], product.unit)
    }
}
