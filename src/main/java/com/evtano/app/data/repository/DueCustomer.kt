package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/** A customer who currently owes money, with aging info. */
data class DueCustomer(
    val customer: Customer,
    val due: BigDecimal,            // remaining balance
    val paidOfDue: BigDecimal,      // part of this due already settled
    val totalOfDue: BigDecimal,
    val lastBill: LocalDate?,
    val dueDate: LocalDate?,
    val status: DueStatus,
    val overdueDays: Long,
)
