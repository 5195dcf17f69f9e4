/*
 * Shows an empty-list message inside a lazy list, choosing between two title and hint pairs by
 * whether the state holds any expenses.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

/**
 * Item row: empty state, worded by whether any expenses exist at all.
 */
internal class EmptyStateItem(
    private val state: ExpensesUiState,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Only hasAny picks the text. This item never looks at rows, so whether it appears at all
        // is left to the code that adds it to the list.
        if (state.hasAny) {
            EmptyState(stringResource(R.string.no_expense_match), stringResource(R.string.no_invoices_hint))
        } else {
            EmptyState(stringResource(R.string.no_expenses_yet), stringResource(R.string.no_expenses_hint))
        }
    }
}
