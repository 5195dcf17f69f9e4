/*
 * Holds one payment record: its amount is a BigDecimal and every other field is a plain string.
 */
package com.evtano.app.ui.screens.invoice

import java.math.BigDecimal

data class PayHistory(
    val number: String,
    val date: String,
    val method: String,
    val amount: BigDecimal,
)
