package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.evtano.app.data.repository.Purchase

// Item body for the purchase list: one row per purchase, opening it on click.
internal class PurchaseItemContent(
    private val state: PurchaseUiState,
    private val onOpenPurchase: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The list's item count must equal state.rows.size, or this lookup throws.
        val p = state.rows[index]
        // The click lambda is kept across recompositions and rebuilt only when the callback or
        // purchase changes.
        PurchaseRow(
            purchase = p,
            onClick = remember(onOpenPurchase, p) { { onOpenPurchase(p.id) } },
        )
    }
}
