/*
 * Wraps StatRow as a lazy list item, passing it the whole expenses state rather than selected
 * fields.
 */
package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item row: StatRow(state).
 */
internal class StatRowItem(
    private val state: ExpensesUiState,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        StatRow(state)
    }
}
