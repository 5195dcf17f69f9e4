/*
 * Draws the lazy list's empty-state item and picks its title and message from state.hasAny.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

internal class StockEmptyItemLambda(
    private val state: StockUiState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // When hasAny is true, the no-match title is shown with the no_invoices_hint message; when
        // it is false, the no-products title and its hint are shown.
        if (state.hasAny) {
                                    EmptyState(
                        title = stringResource(R.string.no_product_match),
                        message = stringResource(R.string.no_invoices_hint),
                    )
        } else {
                                    EmptyState(
                        title = stringResource(R.string.no_products),
                        message = stringResource(R.string.no_products_hint),
                    )
        }
    }
}
