/*
 * Builds the parties screen for either customers or suppliers, chosen once from the saved "kind"
 * argument. Repository party lists are joined with invoices or purchases into per-party rows
 * holding due, total, bill count and last bill date. Those rows are then filtered, fuzzy-searched
 * and sorted, and merged with the registration form and a pending message into uiState. The form
 * lives in its own flow and is edited through copy-based updates that do nothing while it is
 * closed. saveForm closes the form before the background save runs.
 */
package com.evtano.app.ui.screens.parties

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.ui.screens.sale.CustomerForm
import com.evtano.app.ui.screens.sale.PartyFormLogic
import com.evtano.app.utils.Fuzzy
import com.evtano.app.utils.PincodeLookup
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Lista de clientes ou fornecedores, conforme `kind` (CUSTOMER ou SUPPLIER).
 * Os dois modos compartilham a mesma lista, a mesma busca e o mesmo filtro.
 *
 * Os agregados saem de InvoiceRepository e PurchaseRepository:
 * - customers: due = soma inv.balance das notas DUE;
 * - suppliers: due = soma do saldo positivo das compras.
 */
@HiltViewModel
class PartiesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: SaleRepository,
    invoices: InvoiceRepository,
    purchases: PurchaseRepository,
    dues: DueRepository,
) : ViewModel() {
    /**
     * A missing argument falls back to "CUSTOMER", and any value other than "SUPPLIER" also gives
     * customer mode.
     */
    private val kind: String = savedStateHandle["kind"] ?: "CUSTOMER"
    private val isSupplier = kind == "SUPPLIER"

    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow(PartyFilter.ALL)
    private val form = MutableStateFlow<CustomerForm?>(null)
    private val message = MutableStateFlow<String?>(null)

    /**
     * Rows recompute whenever the party list or the documents emit. For suppliers, each purchase
     * balance is clamped at zero before summing: balances 100 and -30 give a due of 100, not 70.
     * The total still sums grandTotal over all of that supplier's purchases.
     */
    private val rows: Flow<List<PartyRow>> = if (isSupplier) {
        combine(repository.suppliers, purchases.purchases) { parties, all ->
            val bySupplier = all.groupBy { it.supplierId }
            parties.map { s ->
                val mine = bySupplier[s.id].orEmpty()
                PartyRow(
                    party = s,
                    due = mine.fold(BigDecimal.ZERO) { acc, p -> acc + p.balance.max(BigDecimal.ZERO) },
                    total = mine.fold(BigDecimal.ZERO) { acc, p -> acc + p.grandTotal },
                    bills = mine.size,
                    lastBill = mine.maxOfOrNull { it.date },
                )
            }
        }
    } else {
        // Notas em DRAFT ficam de fora dos agregados.
        combine(repository.customers, invoices.invoices) { parties, all ->
            val byCustomer = all.filter { it.status != InvoiceStatus.DRAFT }.groupBy { it.customerId }
            parties.map { c ->
                val mine = byCustomer[c.id].orEmpty()
                // Only DUE invoices feed the due amount, while total, bills and lastBill use every
                // non-draft invoice of the customer.
                val pressed = mine.filter { it.status == InvoiceStatus.DUE }
                PartyRow(
                    party = c,
                    due = pressed.fold(BigDecimal.ZERO) { acc, inv -> acc + inv.balance },
                    total = mine.fold(BigDecimal.ZERO) { acc, inv -> acc + inv.grandTotal },
                    bills = mine.size,
                    lastBill = mine.maxOfOrNull { it.date },
                )
            }
        }
    }

    /**
     * The summary figures (totalParties, withDue, totalDue, hasAny) are taken from all parties,
     * not from the filtered and searched list, so they stay the same as the query or filter
     * changes.
     */
    private val base: Flow<PartiesUiState> = combine(query, filter, rows) { q, f, parties ->
        val shown = parties.filter { f.accepts(it) }.let { list ->
            if (q.isNotBlank()) {
                Fuzzy.filter(list, q, list.size) { row ->
                    listOf(
                        row.party.name,
                        row.party.phone,
                        row.party.gstin.orEmpty(),
                        row.party.city,
                    )
                }
            } else {
                list
            }
        }.sortedWith(compareByDescending<PartyRow> { it.due }.thenBy { it.party.name })
        PartiesUiState(
            isSupplier = isSupplier,
            query = q,
            filter = f,
            rows = shown,
            totalParties = parties.size,
            withDue = parties.count { it.due > BigDecimal.ZERO },
            totalDue = parties.fold(BigDecimal.ZERO) { acc, p -> acc + p.due },
            hasAny = parties.isNotEmpty(),
        )
    }

    /**
     * form and message are merged after base, so typing in the form re-emits the last computed
     * base without filtering and sorting again. Until the first emission, the state only carries
     * isSupplier.
     */
    val uiState: StateFlow<PartiesUiState> =
        combine(base, form, message) { state, f, msg -> state.copy(form = f, message = msg) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PartiesUiState(isSupplier))

    fun onQueryChange(v: String) { query.value = v }
    fun onFilterChange(f: PartyFilter) { filter.value = f }
    fun consumeMessage() { message.value = null }

    // ──────── modal de cadastro (CustomerForm, compartilhado com a venda) ────────

    fun openForm() { form.update { CustomerForm() } }
    fun closeForm() { form.update { null } }

    /**
     * While the form is null it stays null, so pf* calls that arrive after closeForm are ignored.
     */
    private fun updateForm(block: (CustomerForm) -> CustomerForm) {
        form.update { it?.let(block) }
    }

    fun pfName(v: String) = updateForm { it.copy(name = v, nameError = false) }
    fun pfPhone(v: String) = updateForm { it.copy(phone = PartyFormLogic.phone(v)) }
    fun pfWhatsapp(v: String) = updateForm { it.copy(whatsapp = PartyFormLogic.phone(v)) }
    fun pfSameWhatsapp(v: Boolean) = updateForm { it.copy(sameWhatsapp = v) }
    fun pfEmail(v: String) = updateForm { it.copy(email = v.trim()) }
    fun pfAddress(v: String) = updateForm { it.copy(address = v) }
    fun pfArea(v: String) = updateForm { it.copy(area = v) }
    fun pfCity(v: String) = updateForm { it.copy(city = v) }
    fun pfState(index: Int) = updateForm { it.copy(stateIndex = index) }
    fun pfGstin(v: String) = updateForm { PartyFormLogic.gstin(it, v) }

    /**
     * The raw input goes to pincodeTyped, but the lookup uses only the first six digits. A lookup
     * starts only when six digits are present. Each such call launches its own lookup, and a
     * result that arrives after the form has closed is dropped by updateForm.
     */
    fun pfPincode(v: String) {
        val digits = v.filter { it.isDigit() }.take(6)
        updateForm { PartyFormLogic.pincodeTyped(it, v) }
        if (digits.length == 6) {
            viewModelScope.launch {
                updateForm { it.copy(pinLoading = true) }
                val info = PincodeLookup.lookup(digits)
                updateForm { PartyFormLogic.pincodeResult(it, digits, info) }
            }
        }
    }

    /**
     * Returns true once the form is accepted and closed, not when the save succeeds. A
     * whitespace-only name sets nameError and keeps the form open.
     */
    fun saveForm(): Boolean {
        val current = form.value ?: return false
        if (current.name.isBlank()) {
            updateForm { it.copy(nameError = true) }
            return false
        }
        val party = PartyFormLogic.toCustomer(current, kind)
        // Clearing the form before launching means a second save tap finds null and returns false
        // instead of adding the party twice.
        form.value = null
        viewModelScope.launch {
            val saved = serverCall { repository.addCustomer(party) }
            // The saved name is posted as a message only when serverCall returns a result; a null
            // result shows nothing.
            if (saved != null) message.value = saved.name
        }
        return true
    }
}
