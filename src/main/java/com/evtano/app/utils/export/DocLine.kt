package com.evtano.app.utils.export

import java.math.BigDecimal

/** One line of a document. */
data class DocLine(
    val name: String,
    val hsn: String,
    val qty: BigDecimal,
    val unit: String,
    val rate: BigDecimal,
    val discount: BigDecimal,
    val taxable: BigDecimal,
    val gstRate: BigDecimal,
    val tax: BigDecimal,
    val total: BigDecimal
)
