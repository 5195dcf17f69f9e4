/*
 * Renders the serial entry at a lazy list index as a SerialCard, passing onOpenBill through to it.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SerialCardItem(
    private val state: ItemDetailUiState,
    private val onOpenBill: (String) -> Unit,
) {

    @Composable
    operator fun invoke(
        item: LazyItemScope,
        index: Int
    ) {
        // The index must lie within state.serials, or the list lookup throws.
        SerialCard(state.serials[index], onOpenBill)
    }
}
