/*
 * Holds one summary row for an HSN code and rate: quantity, taxable value, tax split and total.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class HsnRow(
    val hsn: String, val description: String, val qty: BigDecimal,
    val taxable: BigDecimal, val rate: BigDecimal, val cgst: BigDecimal,
    val sgst: BigDecimal, val igst: BigDecimal, val total: BigDecimal
)
