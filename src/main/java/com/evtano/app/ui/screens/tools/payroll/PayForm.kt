package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

/** In-progress add-payment form. */
data class PayForm(
    val type: PayType = PayType.SALARY,
    val amount: String = "",
    val date: LocalDate = LocalDate.now(),
    val accountId: String = "",
    val method: PayMethod = PayMethod.CASH,
    val note: String = "",
    val amountError: Boolean = false,
    val pickingDate: Boolean = false,
    val saving: Boolean = false,
)
