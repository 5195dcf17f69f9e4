/*
 * Draws one lazy-list item by reading the current state, taking the row at the given index and
 * showing it as a PayRowCard.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class PaymentRowItem(
    private val viewModel: PaymentsViewModel,
    private val state: State<PaymentsUiState>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within rows, or the list lookup throws.
        val row = state.value.rows[index]
        // Only the exact kind "IN" counts as incoming.
        val isIn = state.value.kind == "IN"
        // The click opens the row this card displays.
        PayRowCard(row = row, isIn = isIn, onClick = { viewModel.open(row) })
    }
}
