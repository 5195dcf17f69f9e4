/*
 * Backs an expense list screen and its add/edit form. The query, filter and category flows are
 * combined with the repository's expenses into a base list state, which is then merged with the
 * form and message flows into uiState. Form edits go through edit, which changes only an open
 * form; edits to itemised lines also recompute amount and tax through withLines. save and delete
 * run serverCall inside viewModelScope, and only a non-null result closes the form and posts a
 * string resource message, which the screen clears with consumeMessage.
 */
package com.evtano.app.ui.screens.expenses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.Expense
import com.evtano.app.data.repository.ExpenseRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.utils.Fuzzy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ExpensesViewModel @Inject constructor(
    private val repository: ExpenseRepository,
    sale: SaleRepository,
) : ViewModel() {

    /** Suppliers first, then customers. */
    val parties = combine(sale.suppliers, sale.customers) { suppliers, customers ->
        suppliers + customers
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow(ExpenseFilter.ALL)
    private val category = MutableStateFlow<String?>(null)
    private val form = MutableStateFlow<ExpenseForm?>(null)
    /**
     * Holds a string resource id to show once; it stays set until consumeMessage clears it.
     */
    private val message = MutableStateFlow<Int?>(null)
    /**
     * Rows are first narrowed by the ExpenseFilter and an exact category match, and only then
     * fuzzy-searched when the query is not blank. The summary comes from every expense, while
     * filteredTotal sums only the rows shown.
     */
    private val base = combine(query, filter, category, repository.expenses) { q, f, cat, all ->
        val rows = all.filter { f.accepts(it) && (cat == null || it.category == cat) }
        val shown = if (q.isBlank()) rows
                    else Fuzzy.filter(rows, q, rows.size) { listOf(it.title, it.category, it.paidTo, it.note) }
        ExpensesUiState(
            query = q,
            filter = f,
            category = cat,
            summary = repository.summary(all),
            rows = shown,
            filteredTotal = shown.fold(BigDecimal.ZERO) { acc, e -> acc + e.amount },
            hasAny = all.isNotEmpty(),
        )
    }

    /**
     * The initial value is an empty ExpensesUiState, and upstream collection continues for 5
     * seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<ExpensesUiState> =
        combine(base, form, message) { state, formState, msg ->
            state.copy(form = formState, message = msg)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ExpensesUiState())

    fun onQueryChange(v: String) { query.value = v }
    fun onFilterChange(f: ExpenseFilter) { filter.value = f }
    /**
     * Picking the already selected category clears it, so if "Fuel" is selected, calling with
     * "Fuel" sets null.
     */
    fun onCategoryChange(c: String?) { category.value = if (category.value == c) null else c }
    fun consumeMessage() { message.value = null }

    // ---- form ----

    fun openForm(id: String?) {
        // Looks only among the currently shown, filtered rows; a null or unmatched id opens a
        // blank ExpenseForm.
        form.value = uiState.value.rows.find { it.id == id }
            ?.let { hit ->
                val force = hit.partyId.isNotBlank() || hit.tax.signum() > 0
                // Decimals become plain strings without trailing zeros, so 120.50 shows as "120.5"
                // and 100.00 as "100" rather than "1E+2".
                ExpenseForm(
                    id = hit.id,
                    category = hit.category,
                    title = hit.title,
                    amount = hit.amount.stripTrailingZeros().toPlainString(),
                    mode = hit.mode.ifBlank { "CASH" },
                    date = hit.date,
                    paidTo = hit.paidTo,
                    note = hit.note,
                    withGst = force,
                    party = parties.value.find { it.id == hit.partyId },
                    tax = if (hit.tax.signum() > 0) hit.tax.stripTrailingZeros().toPlainString() else "",
                    reference = hit.reference,
                    lines = hit.lines.map {
                        ExpenseLineForm(
                            name = it.name,
                            qty = it.qty.stripTrailingZeros().toPlainString(),
                            price = it.price.stripTrailingZeros().toPlainString(),
                            gst = it.gst,
                            incl = it.incl,
                        )
                    },
                )
            }
            ?: ExpenseForm()
    }

    fun closeForm() { form.value = null }
    /**
     * Does nothing when no form is open, because the block runs only on a non-null form.
     */
    private fun edit(block: ExpenseForm.() -> ExpenseForm) = form.update { it?.block() }

    fun fCategory(v: String) = edit { copy(category = v) }
    fun fTitle(v: String) = edit { copy(title = v.take(60)) }
    /**
     * Keeps only digits and dots, capped at 10 characters, so "1,200.50" becomes "1200.50".
     */
    fun fAmount(v: String) = edit { copy(amount = v.filter { it.isDigit() || it == '.' }.take(10)) }
    fun fMode(v: String) = edit { copy(mode = v) }
    /**
     * Turning GST on or off recomputes the totals from the lines under the new setting.
     */
    fun fGst(on: Boolean) = edit { withLines(copy(withGst = on)) }

    /** Total/tax from the itemised lines. */
    private fun withLines(form: ExpenseForm): ExpenseForm {
        // Lines are converted under the current GST setting, and lines with blank names are
        // ignored. With no named lines the form is returned unchanged, so a manually typed amount
        // is kept.
        val filled = form.lines.map { it.line(form.withGst) }.filter { it.name.isNotBlank() }
        if (filled.isEmpty()) return form
        val totalTax = filled.fold(BigDecimal.ZERO) { acc, l -> acc + l.tax() }
        val billed = filled.fold(BigDecimal.ZERO) { acc, l -> acc + l.taxable() }
        // The amount is taxable value plus tax. With GST on, a positive line tax replaces the tax
        // field, while a zero line tax keeps whatever was typed. With GST off, the tax field is
        // cleared.
        return form.copy(
            amount = (billed + totalTax).stripTrailingZeros().toPlainString(),
            tax = if (form.withGst && totalTax.signum() > 0) totalTax.stripTrailingZeros().toPlainString()
                  else if (form.withGst) form.tax else "",
        )
    }
    fun fAddLine() = edit {
        // New lines start at 18 GST when GST is on, and at zero otherwise.
        copy(lines = lines + ExpenseLineForm(gst = if (withGst) BigDecimal(18) else BigDecimal.ZERO))
    }

    fun fLine(i: Int, l: ExpenseLineForm) = edit {
        val next = lines.toMutableList()
        // An out-of-range index leaves the lines unchanged, but the totals are still recomputed.
        if (i in next.indices) next[i] = l
        withLines(copy(lines = next))
    }

    /**
     * An out-of-range index removes nothing.
     */
    fun fRemoveLine(i: Int) = edit { withLines(copy(lines = lines.filterIndexed { index, _ -> index != i })) }

    fun fPartySheet(on: Boolean) = edit { copy(partySheet = on) }

    /** Picking a party also closes the party sheet. */
    fun fParty(c: Customer) = edit { copy(party = c, partySheet = false) }

    fun fTax(v: String) = edit { copy(tax = v.filter { it.isDigit() || it == '.' }.take(10)) }
    fun fReference(v: String) = edit { copy(reference = v.take(40)) }

    fun fShowDate(v: Boolean) = edit { copy(showDate = v) }
    /**
     * Choosing a date also closes the date picker.
     */
    fun fDate(v: LocalDate) = edit { copy(date = v, showDate = false) }
    fun fPaidTo(v: String) = edit { copy(paidTo = v.take(60)) }
    fun fNote(v: String) = edit { copy(note = v.take(200)) }
    fun fConfirmDelete(v: Boolean) = edit { copy(confirmDelete = v) }

    fun save() {
        val current = form.value ?: return
        // Failing validation only turns on error display; it neither saves nor sets the saving
        // flag.
        if (!current.isValid()) {
            form.update { it?.copy(showErrors = true) }
            return
        }
        // The saving flag stops repeated taps from launching a second save while one is running.
        if (current.saving) return
        form.update { it?.copy(saving = true) }
        viewModelScope.launch {
            val saved = serverCall {
                repository.save(
                    Expense(
                        id = current.id ?: "",
                        category = current.category,
                        title = current.title.trim().ifBlank { current.category },
                        amount = current.amountValue!!,
                        mode = current.mode,
                        date = current.date,
                        // "paid to" is left empty when GST is on.
                        paidTo = if (current.withGst) "" else current.paidTo.trim(),
                        note = current.note.trim(),
                        createdAt = 0L,
                        partyId = if (current.withGst) current.party?.id ?: "" else "",
                        tax = current.taxValue,
                        reference = current.reference.trim(),
                        lines = current.lines.map { it.line(current.withGst) }
                            .filter { it.name.isNotBlank() && it.qty.signum() > 0 },
                    ),
                )
            }
            // On a null result the form stays open with its input, and only the saving flag is
            // reset so the user can retry.
            if (saved == null) {
                edit { copy(saving = false) }
                return@launch
            }
            form.value = null
            message.value = R.string.expense_saved
        }
    }

    fun delete() {
        // A new, unsaved form has no id, so delete returns without doing anything.
        val id = form.value?.id ?: return
        viewModelScope.launch {
            // On a null result the form stays open and no message is posted.
            serverCall { repository.delete(id) } ?: return@launch
            form.value = null
            message.value = R.string.expense_deleted
        }
    }
}
