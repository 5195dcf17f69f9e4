/*
 * Holds the immutable input of a payment-recording form: the chosen party, its open bills and
 * ticked set, amount, discount, mode, date, note, TDS choice and busy/done flags.
 */
package com.evtano.app.ui.screens.money

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.OpenBill
import java.time.LocalDate

/**
 * Amount and discount stay raw text, so parsing happens elsewhere; date takes LocalDate.now() each
 * time a form is built without one.
 */
data class RecordPaymentForm(
    val query: String = "", val party: Customer? = null,
    val bills: List<OpenBill> = emptyList(), val ticked: Set<String> = emptySet(),
    val amount: String = "", val discount: String = "", val showDiscount: Boolean = false,
    val mode: String = "cash", val date: LocalDate = LocalDate.now(),
    val note: String = "", val showNote: Boolean = false, val busy: Boolean = false, val done: Boolean = false,
    /** Key of the selected TDS option (see [TdsOption.k]), or null if none. */
    val tdsK: Int? = null, val showTds: Boolean = false,
)
