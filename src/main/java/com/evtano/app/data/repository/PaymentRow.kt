/*
 * Payment record keyed by party, carrying a number but no createdAt; all nine fields take part in
 * equality and hashCode.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

data class PaymentRow(
    val id: String,
    val number: String,
    val partyId: String,
    val partyName: String,
    val amount: BigDecimal,
    val mode: String,
    val date: LocalDate,
    val note: String,
    val allocatedTo: String,
)
