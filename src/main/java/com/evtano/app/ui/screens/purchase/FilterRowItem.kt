/*
 * Wraps FilterRow as one lazy-list item. It passes state.filter in and hands filter changes
 * straight to onFilterChange.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class FilterRowItem(
    private val state: PurchaseUiState,
    private val onFilterChange: (PurchaseFilter) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        FilterRow(filter = state.filter, onFilterChange = onFilterChange)
    }
}
