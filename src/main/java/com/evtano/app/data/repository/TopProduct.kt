/*
 * Pairs a product name with a BigDecimal amount and quantity.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class TopProduct(
    val name: String,
    val amount: BigDecimal,
    val qty: BigDecimal,
)
