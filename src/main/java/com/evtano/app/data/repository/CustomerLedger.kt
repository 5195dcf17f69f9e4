package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/** A customer's ledger: total sale, total paid, due amount, due date and entries. */
data class CustomerLedger(
    val customer: Customer,
    val totalSale: BigDecimal,
    val totalPaid: BigDecimal,
    val due: BigDecimal,
    val dueDate: LocalDate?,
    val dueBills: Int,
    val entries: List<LedgerEntry>,
)
