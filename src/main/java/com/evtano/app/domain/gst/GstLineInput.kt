package com.evtano.app.domain.gst

import java.math.BigDecimal

/**
 * One line item for the GST calculation.
 */
data class GstLineInput(
    val id: String,
    val unitPrice: BigDecimal,
    val quantity: BigDecimal,
    val gstRate: BigDecimal,
    val cessRate: BigDecimal = BigDecimal.ZERO,
    val lineDiscount: BigDecimal = BigDecimal.ZERO,
    /** Per-line tax mode; null when none is set for this line. */
    val taxMode: TaxMode? = null
)
