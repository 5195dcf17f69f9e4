package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/** An unpaid invoice with its due amount and taxable value. */
data class OpenBill(
    val id: String,
    val number: String,
    val date: LocalDate,
    val due: BigDecimal,
    val taxable: BigDecimal = java.math.BigDecimal.ZERO,
)
