package com.evtano.app.data.repository

import java.math.BigDecimal

/**
 * One row in the statement sheet, every column on its own.
 */
data class LedgerRow(
    val date: String,
    val type: String,
    val number: String,
    val party: String,
    val mode: String,
    val paid: BigDecimal,
    val received: BigDecimal,
    val balance: BigDecimal,  // running balance after this row
)
