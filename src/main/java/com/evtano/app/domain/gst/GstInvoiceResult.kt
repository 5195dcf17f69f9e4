package com.evtano.app.domain.gst

import java.math.BigDecimal

/**
 * Invoice-level GST totals, with the per-line breakdown in [lines] and the
 * slab-wise breakdown in [slabs].
 *
 *  - [cgst]/[sgst]/[igst] = tax components; which apply depends on [isInterState].
 *  - [grandTotal]         = final amount payable.
 */
data class GstInvoiceResult(
    val isInterState: Boolean,
    val subtotal: BigDecimal,
    val discount: BigDecimal,
    val taxableValue: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
    val cess: BigDecimal,
    val taxTotal: BigDecimal,
    val roundOff: BigDecimal,
    val grandTotal: BigDecimal,
    val lines: List<GstLineResult>,
    val slabs: List<GstSlab>,
    val billDiscount: BigDecimal = BigDecimal.ZERO,
    val beforeDiscount: BigDecimal = BigDecimal.ZERO,
    /** Whether the bill discount is applied before GST. */
    val discountBeforeTax: Boolean = false
)
