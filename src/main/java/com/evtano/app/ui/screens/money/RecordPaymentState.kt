package com.evtano.app.ui.screens.money

import com.evtano.app.data.repository.Customer

/** `isIn` = went IN (received) vs OUT (paid). */
data class RecordPaymentState(
    val isIn: Boolean = true,
    val form: RecordPaymentForm = RecordPaymentForm(),
    val parties: List<Customer> = emptyList(),
    /** TDS options the user can pick from. */
    val tdsOptions: List<TdsOption> = emptyList(),
)
