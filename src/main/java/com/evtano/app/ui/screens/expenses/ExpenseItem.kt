/*
 * Renders one expense from the state's rows as a padded list item. Tapping the item hands that
 * expense's id to the open callback.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.theme.Dimens

/**
 * Item row: ExpenseRow for the expense at the given index, opening it by id.
 */
internal class ExpenseItem(
    private val state: ExpensesUiState,
    private val onOpen: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within state.rows, because an index past the end throws, so the list's
        // item count has to match rows.size.
        val expense = state.rows[index]
        // The lambda captures this expense, so the callback receives its id rather than the list
        // index.
        ExpenseRow(expense, {
            onOpen(expense.id)
        }, Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp))
    }
}
