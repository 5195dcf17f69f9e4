/*
 * Immutable holder of three BigDecimal purchase figures: month total, supplier due and items
 * added.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class PurchaseSummary(
    val monthTotal: BigDecimal,
    val supplierDue: BigDecimal,
    val itemsAdded: BigDecimal
)
