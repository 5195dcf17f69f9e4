/*
 * Holds the receive-payment sheet in a nullable state flow, where null means the sheet is closed.
 * open, pick, amount, mode and note rewrite that state, and save checks it against the caller's
 * due list before launching the repository call in the given scope. Each write loops on
 * compareAndSet, so a value built from a stale snapshot is retried rather than lost. save sets the
 * saving flag before the call and closes the form once the call returns. It posts a message only
 * when the result is a Payment, and the UI clears that message with consumeMessage.
 */
package com.evtano.app.ui.screens.due

import android.content.Context
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.data.repository.Payment
import com.evtano.app.ui.screens.sale.PaymentMode
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** Drives the payment-collection sheet: open it from a customer's due line,
 *  amount defaulted to that due, save through the repository, report the outcome. */
class ReceiveController(
    private val repository: DueRepository,
    private val scope: CoroutineScope,
    private val context: Context,
) {
    /** The sheet state, `null` while closed. */
    val form = MutableStateFlow<ReceiveForm?>(null)

    /** One-shot save result, cleared by [consumeMessage]. */
    val message = MutableStateFlow<String?>(null)

    /** Opens the sheet prefilled with [due]'s outstanding amount, if positive. */
    fun open(due: DueCustomer?) {
        // The outstanding due becomes plain text without trailing zeros, so 150.00 becomes "150".
        // A missing, zero or negative due leaves the amount empty.
        val prefill = due?.due?.takeIf { it.signum() > 0 }?.stripTrailingZeros()?.toPlainString() ?: ""
        while (true) {
            val current = form.value
            // A null due still opens the sheet, but with no customer chosen.
            val opened = ReceiveForm(customerId = due?.customer?.id, amount = prefill)
            if (form.compareAndSet(current, opened)) return
            else continue
        }
    }

    /** Dismisses the sheet without saving. */
    fun close() {
        while (true) {
            val current = form.value
            if (form.compareAndSet(current, null)) return
        }
    }

    /** Picks the payer from the sheet's customer list and prefills their due. */
    fun pick(dues: List<DueCustomer>, id: String) {
        while (true) {
            val current = form.value
            // An id not in dues leaves the form as it is. On a closed sheet, current is null, so
            // the sheet stays closed.
            val chosen = dues.firstOrNull { it.customer.id == id }?.let { chosen ->
                current?.copy(
                    customerId = id,
                    amount = chosen.due.stripTrailingZeros().toPlainString(),
                    error = null,
                )
            } ?: current
            if (form.compareAndSet(current, chosen)) return
            else continue
        }
    }

    /** Edits the typed amount, keeping only money-shaped characters. */
    fun amount(v: String) {
        while (true) {
            val current = form.value
            // Drops everything but digits and dots, then keeps at most 10 characters, so
            // "1,250.5x" becomes "1250.5". Extra dots survive here, and save rejects them as
            // unparseable.
            val clean = v.filter { it.isDigit() || it == '.' }.take(10)
            if (form.compareAndSet(current, current?.copy(amount = clean, error = null))) return
        }
    }

    /** Selects the payment mode. */
    fun mode(m: PaymentMode) {
        while (true) {
            val current = form.value
            if (form.compareAndSet(current, current?.copy(mode = m))) return
        }
    }

    /** Edits the optional memo. */
    fun note(v: String) {
        while (true) {
            val current = form.value
            // The memo is cut to 120 characters.
            if (form.compareAndSet(current, current?.copy(note = v.take(120)))) return
        }
    }

    /** Saves the payment: positive, within the recorded due. */
    fun save(dues: List<DueCustomer>) {
        val f = form.value ?: return
        // A closed sheet or a payer missing from dues makes save return without setting any error.
        val payer = dues.firstOrNull { it.customer.id == f.customerId } ?: return
        // Text that does not parse, zero and negatives all become null here.
        val amountValue = f.amount.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
        if (amountValue == null) {
            while (true) {
                val current = form.value
                if (form.compareAndSet(current, current?.copy(error = context.getString(R.string.amount_required)))) break
                else continue
            }
            return
        }
        // The due itself is allowed: with a due of 500, an amount of 500 saves, while 500.01 shows
        // the due in the error.
        if (amountValue > payer.due) {
            while (true) {
                val current = form.value
                if (form.compareAndSet(current, current?.copy(error = context.getString(R.string.amount_exceeds_due, money(payer.due))))) break
                else continue
            }
            return
        }
        // Checked on the snapshot f, after validation, so a second tap during an in-flight save
        // does nothing.
        if (f.saving) return
        while (true) {
            val current = form.value
            if (form.compareAndSet(current, current?.copy(saving = true))) break
            else continue
        }
        scope.launch {
            // The ?: Unit makes a null from receive count as success. A null from serverCall is
            // the failure path.
            val saved = serverCall { repository.receive(payer.customer, amountValue, f.mode.name, LocalDate.now(), f.note) ?: Unit }
            // On failure only the saving flag is cleared, so the sheet stays open with its input
            // for a retry.
            if (saved == null) {
                while (true) {
                    val current = form.value
                    if (form.compareAndSet(current, current?.copy(saving = false))) break
                    else continue
                }
                return@launch
            }
            // A non-Payment success still closes the sheet but posts no message.
            val payment = saved as? Payment
            while (true) {
                val current = form.value
                if (form.compareAndSet(current, null)) break
                else continue
            }
            if (payment != null) {
                message.value = context.getString(R.string.payment_saved, money(payment.amount), payment.customerName)
            }
        }
    }

    /** Clears a consumed save message. */
    fun consumeMessage() {
        message.value = null
    }
}
