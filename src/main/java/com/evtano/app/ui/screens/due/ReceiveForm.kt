package com.evtano.app.ui.screens.due

import com.evtano.app.ui.screens.sale.PaymentMode

/** The receive-payment sheet: which customer settles, how much, and how. */
data class ReceiveForm(
    val customerId: String? = null,
    val amount: String = "",
    val mode: PaymentMode = PaymentMode.CASH,
    val note: String = "",
    val error: String? = null,
    val saving: Boolean = false,
)
