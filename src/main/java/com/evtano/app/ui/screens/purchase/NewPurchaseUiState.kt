package com.evtano.app.ui.screens.purchase

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.Product
import com.evtano.app.domain.gst.GstLineResult
import com.evtano.app.ui.screens.sale.TcsOption

/**
 * State for the purchase screen - a [PurchaseDraft] plus its totals, the supplier list,
 * product suggestions, the item editor's totals, the product catalog and the TCS options.
 */
data class NewPurchaseUiState(
    val draft: PurchaseDraft = PurchaseDraft(),
    val totals: PurchaseTotals,
    val suppliers: List<Customer> = emptyList(),
    val suggestions: List<Product> = emptyList(),
    val editorTotals: GstLineResult? = null,
    /** Current product catalog. */
    val products: List<Product> = emptyList(),
    /** TCS category options. */
    val tcsOptions: List<TcsOption> = emptyList(),
)
