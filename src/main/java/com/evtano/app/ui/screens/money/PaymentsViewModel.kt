/*
 * Backs a payments screen with a list of incoming or outgoing payments, row detail and delete, a
 * supplier pay-out form and receipt download. The kind flow picks which list repo.list supplies,
 * and combine merges that list with local UI state and suppliers into uiState. Each server action
 * sets busy, runs through serverCall and clears busy, treating a null result as failure and
 * keeping the open row or form.
 */
package com.evtano.app.ui.screens.money

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.MoneyRepository
import com.evtano.app.data.repository.PaymentRow
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PaymentsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: MoneyRepository,
    sale: SaleRepository,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * Any saved value other than "OUT", including a missing one, starts the screen on "IN".
     */
    private val kind = MutableStateFlow(if (savedStateHandle.get<String>("kind") == "OUT") "OUT" else "IN")
    private val ui = MutableStateFlow(PaymentsUiState())

    /**
     * Each emission overwrites kind, rows and suppliers from the source flows, so those fields in
     * ui are never shown. flatMapLatest drops the previous list when kind changes.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState: StateFlow<PaymentsUiState> = combine(
        kind,
        kind.flatMapLatest { repo.list(it) },
        ui,
        sale.suppliers,
    ) { k, rows, s, sup -> s.copy(kind = k, rows = rows, suppliers = sup) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PaymentsUiState())

    /** Receipt file fetched from the server, paired with the requested action. */
    val receipt = MutableStateFlow<Pair<String, File>?>(null)

    fun fetchReceipt(id: String, action: String) {
        // The busy check blocks a second request while one is running.
        if (ui.value.busy) return
        ui.update { it.copy(busy = true) }
        viewModelScope.launch {
            // file is null when serverCall yields null, and then no receipt is published.
            val file = serverCall { tools.get("payments/$id/pdf") }?.let { tools.saveFile(it) }
            ui.update { it.copy(busy = false) }
            if (file != null) receipt.value = action to file
        }
    }

    /**
     * The UI calls this after handling the receipt, so the same file is not handled again.
     */
    fun receiptDone() { receipt.value = null }

    // ---- list / detail / delete ----
    fun setKind(k: String) { kind.value = k; ui.update { it.copy(open = null) } }
    /**
     * Passing null closes the detail, and every call clears a pending delete confirmation.
     */
    fun open(r: PaymentRow?) { ui.update { it.copy(open = r, confirmDelete = false) } }
    fun askDelete(on: Boolean) { ui.update { it.copy(confirmDelete = on) } }
    fun delete() {
        // The row is captured before launching, so a later open() does not change which id is
        // deleted.
        val r = ui.value.open ?: return
        ui.update { it.copy(confirmDelete = false, busy = true) }
        viewModelScope.launch {
            val ok = serverCall { repo.delete(r.id) }
            ui.update { it.copy(busy = false, open = if (ok != null) null else it.open) }
        }
    }

    // ---- pay-out form ----
    fun startPayOut() { ui.update { it.copy(payOut = PayOutForm()) } }
    fun closePayOut() { ui.update { it.copy(payOut = null) } }

    /**
     * Edits are ignored while no form is open.
     */
    private fun po(block: (PayOutForm) -> PayOutForm) {
        ui.update { it.copy(payOut = it.payOut?.let(block)) }
    }

    fun poQuery(v: String) = po { it.copy(query = v) }
    fun poPick(c: com.evtano.app.data.repository.Customer) {
        viewModelScope.launch {
            // Dues of 40.50 and 9.50 sum to 50.00, which prefills "50". A zero or negative total
            // leaves the amount empty.
            val due = repo.supplierDue(c.id).sumOf { it.second }
            po { it.copy(supplier = c, due = due,
                amount = if (due.signum() > 0) due.stripTrailingZeros().toPlainString() else "") }
        }
    }
    fun poAmount(v: String) = po {
        // "1,250.5" becomes "1250.5". Several dots can remain, and then poSave's parse fails and
        // it does nothing.
        it.copy(amount = v.filter { ch -> ch.isDigit() || ch == '.' }.take(12))
    }
    fun poMode(m: String) = po { it.copy(mode = m) }
    fun poNote(v: String) = po { it.copy(note = v.take(200)) }

    fun poSave() {
        val s = ui.value.payOut ?: return
        val supplier = s.supplier ?: return
        // Saving does nothing if there is no form, no supplier or an unparsable amount.
        val amt = s.amount.toBigDecimalOrNull() ?: return
        if (amt.signum() <= 0 || ui.value.busy) return
        ui.update { it.copy(busy = true) }
        viewModelScope.launch {
            val ok = serverCall {
                repo.paySupplier(supplier.id, amt, s.mode, java.time.LocalDate.now(), s.note)
            }
            ui.update { it.copy(busy = false, payOut = if (ok != null) null else it.payOut) }
            // On success the list switches to outgoing payments.
            if (ok != null) kind.value = "OUT"
        }
    }
}
