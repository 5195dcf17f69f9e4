/*
 * Renders the filter row as one lazy-list item, passing the current filter from state, sup and the
 * change callback to FilterRow.
 */
package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FilterRowItem(
    private val state: PartiesUiState,
    private val sup: Boolean,
    private val onFilterChange: (PartyFilter) -> Unit,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        FilterRow(state.filter, sup, onFilterChange)
    }
}
