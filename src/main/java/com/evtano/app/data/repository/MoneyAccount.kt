package com.evtano.app.data.repository

import java.math.BigDecimal

/**
 * A money account with its balance.
 */
data class MoneyAccount(
    val id: String,
    val name: String,
    val type: String,
    val balance: BigDecimal,
    val bankName: String,
    val number: String,
)
