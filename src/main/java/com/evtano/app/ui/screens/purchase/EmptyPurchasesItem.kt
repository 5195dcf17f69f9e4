/*
 * Shows the placeholder for an empty purchase list as one lazy-list item. It picks one of two
 * EmptyState title and message pairs from a single flag on the shared PurchaseUiState.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

private class EmptyPurchasesItem(
    private val state: PurchaseUiState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val isFiltered = state.hasAny
        // When state.hasAny is true, the no-match title and invoices hint are shown; otherwise the
        // no-purchases-yet pair. The flag is read again on each recomposition.
        if (isFiltered) {
            EmptyState(
                title = stringResource(R.string.no_purchase_match),
                message = stringResource(R.string.no_invoices_hint),
            )
        } else {
            EmptyState(
                title = stringResource(R.string.no_purchases_yet),
                message = stringResource(R.string.no_purchases_hint),
            )
        }
    }
}
