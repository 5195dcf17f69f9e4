/*
 * Immutable customer payment value; data-class equality uses BigDecimal.equals, so amounts 5.0 and
 * 5.00 make two payments unequal.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

data class Payment(
    val id: String,
    val customerId: String,
    val customerName: String,
    val amount: BigDecimal,
    val mode: String,
    val date: LocalDate,
    val note: String,
    val allocatedTo: String,
    val createdAt: Long,
)
