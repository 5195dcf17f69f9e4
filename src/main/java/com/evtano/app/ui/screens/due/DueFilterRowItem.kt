/*
 * Passes the current filter to FilterRow and forwards each chip selection to onFilterChange.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.runtime.Composable

@Composable
internal fun DueFilterRowItem(state: DueBookUiState, onFilterChange: (DueFilter) -> Unit) {
    FilterRow(selected = state.filter, onSelect = onFilterChange)
}
