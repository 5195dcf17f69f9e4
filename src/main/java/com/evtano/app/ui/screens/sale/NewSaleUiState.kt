package com.evtano.app.ui.screens.sale

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Product
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.domain.gst.GstLineResult
import java.math.BigDecimal

/**
 * Only totals has no default, so every construction must supply a GstInvoiceResult. Lists start
 * empty, amounts zero and optional fields null.
 */
data class NewSaleUiState(
    val draft: SaleDraft = SaleDraft(),
    val totals: GstInvoiceResult,
    val tcsOptions: List<TcsOption> = emptyList(),
    val tcsAmount: BigDecimal = BigDecimal.ZERO,
    val customers: List<Customer> = emptyList(),
    val suggestions: List<Product> = emptyList(),
    val quickResults: List<Product> = emptyList(),
    /** Whether round-off is on by default. */
    val roundOffDefault: Boolean = true,
    /** Seller's state code. */
    val sellerState: String = "19",
    /** Totals of the item open in the editor; null when there are none. */
    val editorTotals: GstLineResult? = null,
    /** Full product list. */
    val products: List<Product> = emptyList(),
    val isQuote: Boolean = false,
    val isEdit: Boolean = false,
    val docType: DocType = DocType.ESTIMATE,
    val fromQuote: String? = null,
)
