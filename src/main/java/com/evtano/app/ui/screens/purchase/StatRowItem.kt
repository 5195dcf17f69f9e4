/*
 * Places StatRow, fed the whole PurchaseUiState, into the purchase list as one lazy item.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class StatRowItem(
    private val state: PurchaseUiState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        StatRow(state)
    }
}
