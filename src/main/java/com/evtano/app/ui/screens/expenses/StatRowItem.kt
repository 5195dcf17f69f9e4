package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item row: StatRow(state).
 */
internal class StatRowItem(
    private val state: ExpensesUiState,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * The LazyItemScope receiver arrives as itemScope and goes unused; StatRow needs only state.
     */
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        StatRow(state)
    }
}
