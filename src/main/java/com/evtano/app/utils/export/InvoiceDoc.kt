package com.evtano.app.utils.export

import java.math.BigDecimal

/**
 * A print/PDF/image-ready invoice model for document export.
 */
data class InvoiceDoc(
    // header
    val title: String,
    val number: String,
    val date: String,
    // Due/validity slot: label + value
    val dueLabel: String = "",
    val dueValue: String = "",
    val paymentMode: String = "",
    // parties
    val seller: DocParty,
    val buyer: DocParty,
    // line items
    val lines: List<DocLine>,
    // totals
    val isGst: Boolean,
    val interState: Boolean,
    val subtotal: BigDecimal,
    val discount: BigDecimal,
    val taxable: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
    val roundOff: BigDecimal,
    val grandTotal: BigDecimal,
    val otherCharges: BigDecimal = BigDecimal.ZERO,
    val paid: BigDecimal? = null,
    val balance: BigDecimal? = null,
    val notes: String = "",
    // payment / signature footer
    val bank: DocBank? = null,
    val footerLine: String = "",
    // logo image filename
    val logoFile: String = "",
    // signature image filename
    val signatureFile: String = "",
    // terms & conditions (footer)
    val terms: List<String> = emptyList(),
    // copy tag
    val copyLabel: String? = null,
    val time: String = "",
    // party balance; null when not available
    val partyBalance: BigDecimal? = null
)
