/*
 * Renders the period row as a lazy list item, giving it the current filter from state and
 * reporting filter changes through the callback.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item row: PeriodRow(...).
 */
internal class PeriodRowItem(
    private val state: ExpensesUiState,
    private val onFilterChange: (ExpenseFilter) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        PeriodRow(state.filter, onFilterChange)
    }
}
