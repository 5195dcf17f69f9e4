/*
 * Holds one invoice line: quantity, rate, discount and GST rate, plus its taxable, tax and total
 * amounts as BigDecimal.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class InvoiceLine(
    val id: String, val productId: String?, val name: String, val hsn: String,
    val qty: BigDecimal, val unit: String, val rate: BigDecimal, val inclusive: Boolean,
    val discount: BigDecimal, val gstRate: BigDecimal,
    val taxable: BigDecimal, val tax: BigDecimal, val lineTotal: BigDecimal
)
