package com.evtano.app.domain.gst

import java.math.BigDecimal

/** GST breakdown computed for a single line. */
data class GstLineResult(
    val id: String,
    val gross: BigDecimal,
    val discount: BigDecimal,
    val taxableValue: BigDecimal,
    val gstRate: BigDecimal,
    val cgst: BigDecimal,
    val sgst: BigDecimal,
    val igst: BigDecimal,
    val cess: BigDecimal,
    val lineTotal: BigDecimal,
    val ownTotal: BigDecimal? = null,
)
