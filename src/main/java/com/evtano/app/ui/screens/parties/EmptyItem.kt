/*
 * Renders one lazy-list item with an empty-state message, picking its title and hint strings from
 * state.hasAny and the sup flag.
 */
package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

internal class EmptyItem(private val state: PartiesUiState, private val sup: Boolean) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // When hasAny is true, the no-match strings are shown whatever sup is; otherwise sup
        // chooses the supplier or customer wording.
        if (state.hasAny) {
            EmptyState(stringResource(R.string.no_match), stringResource(R.string.no_invoices_hint))
        } else {
            EmptyState(
                stringResource(if (sup) R.string.no_suppliers_yet else R.string.no_customers_yet),
                stringResource(if (sup) R.string.no_suppliers_hint else R.string.no_customers_hint),
            )
        }
    }
}
