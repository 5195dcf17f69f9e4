/*
 * Holds one line item of a sale, with its quantity, rate, discount and GST rate kept as BigDecimal
 * values.
 */
package com.evtano.app.ui.screens.sale

import java.math.BigDecimal
import java.math.RoundingMode

data class SaleLine(
    val id: String,
    val productId: String?,
    val name: String,
    val hsn: String,
    val qty: BigDecimal,
    val unit: String,
    val rate: BigDecimal,
    val inclusive: Boolean,
    val discount: BigDecimal,
    val gstRate: BigDecimal,
) {
    /**
     * Recomputed on each read as rate times qty, rounded half-up to two places: 2.5 × 3.333 =
     * 8.3325 gives 8.33.
     */
    val amount: BigDecimal get() = rate.multiply(qty).setScale(2, RoundingMode.HALF_UP)
}
