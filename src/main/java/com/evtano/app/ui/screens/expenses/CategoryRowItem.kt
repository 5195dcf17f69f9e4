/*
 * Renders the category row as a lazy list item, feeding it the current category from state and
 * passing category changes back through the callback.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item row: CategoryRow(...).
 */
internal class CategoryRowItem(
    private val state: ExpensesUiState,
    private val onCategoryChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        CategoryRow(state.category, onCategoryChange)
    }
}
