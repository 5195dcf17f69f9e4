/*
 * Immutable value bundling money accounts, unlinked and total amounts, a selection string, ledger
 * rows and paid and received sums.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class CashBank(
    val accounts: List<MoneyAccount>,
    val unlinked: BigDecimal,
    val total: BigDecimal,
    val selected: String,
    val rows: List<LedgerRow>,
    val paid: BigDecimal,
    val received: BigDecimal,
)
