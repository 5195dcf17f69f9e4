/*
 * State for a form with a supplier pick, with the amount held as raw text and the mode defaulting
 * to CASH.
 */
package com.evtano.app.ui.screens.money

import com.evtano.app.data.repository.Customer
import java.math.BigDecimal

data class PayOutForm(
    val query: String = "",
    val supplier: Customer? = null,
    val due: BigDecimal = BigDecimal.ZERO,
    val amount: String = "",
    val mode: String = "CASH",
    val note: String = "",
)
