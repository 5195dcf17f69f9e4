package com.evtano.app.data.repository

import java.math.BigDecimal

/** One returned line item. */
data class ReturnLine(
    val name: String,
    val hsn: String,
    val qty: BigDecimal,
    val unit: String,
    val rate: BigDecimal,
    val gstRate: BigDecimal,
    val taxable: BigDecimal,
    val tax: BigDecimal,
    val total: BigDecimal,
)
