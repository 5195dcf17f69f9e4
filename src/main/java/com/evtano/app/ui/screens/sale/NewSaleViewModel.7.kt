package com.evtano.app.ui.screens.sale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.utils.PincodeLookup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal

class NewSaleViewModel : ViewModel() {

    private var pendingStatus: InvoiceStatus? = null
    private val isQuote: Boolean = false

    private val draft = MutableStateFlow(SaleDraft())

    // ---------------- Customer form ----------------

    fun cfPincode(v: String) {
        // Non-digits are stripped and the value is capped at six digits. A lookup runs only on a
        // complete six-digit code.
        val op = v.filter { it.isDigit() }.take(6)
        cf { PartyFormLogic.pincodeTyped(it, v) }
        if (op.length == 6) {
        viewModelScope.launch {
            cf { f -> f.copy(loadingPincode = true) }
            val r = PincodeLookup.lookup(op)
            // The looked-up code is passed with its result.
            cf { f -> PartyFormLogic.pincodeResult(f, op, r) }
        }
        }
    }

    // ---------------- Save flow ----------------

    /** @return true if the customer was stored. The New Customer sheet does NOT persist — it stores the
     *  customer on the in-progress sale only. */
    fun saveCustomerForm(): Boolean {
        val f = draft.value.customerForm ?: return false
        // A blank name keeps the form open with an error and stores nothing.
        if (f.name.isBlank()) { cf { c -> c.copy(nameError = true) }; return false }
        draft.update {
            it.copy(
                customer = PartyFormLogic.toCustomer(f, "CUSTOMER"),
                customerForm = null,
            )
        }
        return true
    }

    /** Save the invoice. If payment already resolved, persist immediately; otherwise open
     *  the unified payment sheet (the single payment section). */
    fun saveInvoice() {
        val d = draft.value
        if (d.customer == null) { draft.update { it.copy(errorMessage = R.string.select_customer_first) }; return }
        if (d.lines.isEmpty()) { draft.update { it.copy(errorMessage = R.string.add_at_least_one_item) }; return }
        if (isQuote) { persistQuotation(); return }

        // Payment was already resolved.
        if (d.paymentTouched) {
            // Fully paid always gives PAID. Otherwise a total of 500 with 300 received gives DUE,
            // and 0 received gives DUE.
            val status =
                if (!d.fullyPaid && (d.receivedTyped < totalsFor(d.lines, d).grandTotal || d.receivedTyped.signum() <= 0))
                    InvoiceStatus.DUE else InvoiceStatus.PAID
            persist(status, confirmLowStock = false)
            return
        }
        // Unresolved → open the unified payment sheet to resolve it.
        draft.update { it.copy(sheet = SaleSheet.PAYMENT) }
    }

    /** Sets the payment mode chosen on the payment sheet, closes the sheet and saves the invoice. */
    fun choosePaymentAndSave(mode: PaymentMode) {
        setPaymentMode(mode)
        draft.update { it.copy(sheet = null) }
        saveInvoice()
    }

    /** The payment entries to persist, as (method, amount) pairs with a positive amount. For
     *  "Fully paid" the last entry is adjusted so the entries sum to the grand total. */
    private fun editPayments(d: SaleDraft, grand: BigDecimal): List<Pair<String, BigDecimal>> {
        val rows = d.payRows
        return rows.mapIndexed { i, r ->
            val amt = if (d.fullyPaid && i == rows.lastIndex) {
                // Fully paid: the last row takes whatever is left of the grand total after the
                // other rows, floored at zero. For example, a grand total of 1000 with earlier
                // rows of 400 gives 600. If earlier rows already exceed the total, it gives 0 and
                // the filter drops it.
                grand.subtract(rows.dropLast(1).fold(BigDecimal.ZERO) { a, x -> a.add(x.value) }).max(BigDecimal.ZERO)
            } else r.value
            (r.webMethod ?: r.mode.name) to amt
        }.filter { it.second.signum() > 0 }
    }

    /**
     * Clearing paymentTouched makes the next saveInvoice open the payment sheet again.
     */
    fun cancelPaymentSheet() { draft.update { it.copy(sheet = null, paymentTouched = false) } }

    fun saveDraft() {
        val d = draft.value
        if (d.lines.isEmpty()) { draft.update { it.copy(errorMessage = R.string.add_at_least_one_item) }; return }
        // Drafts need items but no customer.
        persist(InvoiceStatus.DRAFT, confirmLowStock = false)
    }

    fun confirmLowStock() {
        // This does nothing unless a status is pending.
        val pending = pendingStatus ?: return
        draft.update { it.copy(lowStockWarning = null) }
        persist(pending, confirmLowStock = true)
    }

    fun dismissLowStock() = draft.update { it.copy(lowStockWarning = null) }

}
