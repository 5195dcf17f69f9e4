package com.evtano.app.ui.screens.parties

import com.evtano.app.data.repository.Customer
import java.math.BigDecimal
import java.time.LocalDate

/** One row of the party list. */
data class PartyRow(
    val party: Customer,
    val due: BigDecimal, val total: BigDecimal,
    val bills: Int, val lastBill: LocalDate?,
)
