package com.evtano.app.ui.screens.due

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

/**
 * The message depends on whether any dues exist at all, not on the active filter.
 */
@Composable
private fun DueEmptyStateItem(state: DueBookUiState) {
    // Dues exist, but none match the current filter
    if (state.hasAny) {
        EmptyState(
            title = stringResource(R.string.no_due_match),
            message = stringResource(R.string.no_invoices_hint),
        )
    } else {
        // Shown only when no dues exist, whatever filter is selected.
        EmptyState(
            title = stringResource(R.string.no_dues_yet),
            message = stringResource(R.string.no_dues_hint),
        )
    }
}
