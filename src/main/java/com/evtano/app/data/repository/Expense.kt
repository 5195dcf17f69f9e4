/*
 * Immutable expense record; partyId, tax, reference and itemised lines default to empty or zero,
 * so callers can omit them.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

data class Expense(
    val id: String,
    val category: String,
    val title: String,
    val amount: BigDecimal,
    val mode: String,
    val date: LocalDate,
    val paidTo: String,
    val note: String,
    val createdAt: Long,
    val partyId: String = "",
    val tax: BigDecimal = BigDecimal.ZERO,
    val reference: String = "",
    /** Itemised breakdown; empty when not itemised. */
    val lines: List<ExpenseLine> = emptyList()
)
