/*
 * An immutable snapshot of payment state whose defaults mean kind "IN", no rows, nothing open or
 * busy, and no pay-out form.
 */
package com.evtano.app.ui.screens.money

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.PaymentRow

data class PaymentsUiState(
    val kind: String = "IN",
    val rows: List<PaymentRow> = emptyList(),
    val open: PaymentRow? = null,
    val confirmDelete: Boolean = false,
    val busy: Boolean = false,
    val payOut: PayOutForm? = null,
    val suppliers: List<Customer> = emptyList(),
)
