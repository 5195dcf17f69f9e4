/*
 * Shows the purchase-bills heading with a sort control as one lazy-list item. The current sort
 * comes from PurchaseUiState, and a new choice goes straight to onSortChange.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.ListSort
import com.evtano.app.ui.components.SortHeader

private class SortHeaderItem(
    private val state: PurchaseUiState,
    private val onSortChange: (ListSort) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SortHeader(
            title = stringResource(R.string.purchase_bills),
            sort = state.sort,
            onSort = onSortChange,
        )
    }
}
