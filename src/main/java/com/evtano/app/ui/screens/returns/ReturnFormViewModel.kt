/*
 * Builds the state for a return against one earlier sale or purchase bill. On creation it reads
 * the bill once, subtracts what was already returned per line name, and seeds each line's pick
 * with its remaining cap. The public setters rewrite the single state flow, and both the initial
 * load and each quantity step recompute GST totals through withTotals. save checks the picks and
 * the party, marks the state as saving, and sends the chosen lines to the server, keeping the id
 * it gets back.
 */
package com.evtano.app.ui.screens.returns

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.data.repository.ReturnRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.domain.gst.GstCalculator
import com.evtano.app.domain.gst.GstLineInput
import com.evtano.app.domain.gst.TaxMode
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the original sale/purchase and lets the operator pick return quantities —
 * capped per line by what was billed MINUS what has been returned before.
 */
@HiltViewModel
class ReturnFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val invoices: InvoiceRepository,
    private val purchases: PurchaseRepository,
    private val returns: ReturnRepository,
    private val sale: SaleRepository,
) : ViewModel() {

    /**
     * Any value other than "PURCHASE", including a missing argument, is treated as a sale.
     */
    private val kind = if (savedStateHandle.get<String>("kind") == "PURCHASE")
        ReturnKind.PURCHASE else ReturnKind.SALE
    /**
     * Throws when the argument is absent, so the view model cannot exist without a bill id.
     */
    private val billId: String = checkNotNull(savedStateHandle.get<String>("billId"))

    /**
     * noteOnly starts as false when the "note" argument is missing.
     */
    private val state = MutableStateFlow(
        ReturnFormState(kind, noteOnly = savedStateHandle.get<Boolean>("note") ?: false),
    )
    val uiState: StateFlow<ReturnFormState> = state

    // One normalized shape for both kinds of bill.
    private data class Bill(
        val number: String,
        val partyId: String?,
        val partyName: String,
        val stateCode: String,
        val lines: List<InvoiceLine>,
    )

    /**
     * first() reads only the bill's current snapshot, so later changes to it are not followed.
     */
    init {
        viewModelScope.launch {
            val bill = if (kind == ReturnKind.SALE) {
                invoices.observe(billId).first()?.let {
                    Bill(it.number, it.customerId, it.customerName, it.customerStateCode, it.lines)
                }
            } else {
                purchases.observe(billId).first()?.let {
                    Bill(it.number, it.supplierId, it.supplierName, it.supplierStateCode, it.lines)
                }
            }
            // A missing bill only ends loading and leaves picks empty, so a later save reports
            // that no quantity was picked.
            if (bill == null) { state.update { it.copy(loading = false) }; return@launch }
            // Already-returned quantities are fetched by bill number and looked up below by line
            // name.
            val returned = returns.returnedQty(kind, bill.number)

            // Lines with a zero or negative billed quantity are dropped, so pick indices need not
            // match bill line indices.
            val picks = bill.lines.filter { it.qty > BigDecimal.ZERO }.map { line ->
                val key = line.name.trim().lowercase()
                val done = returned[key] ?: BigDecimal.ZERO
                // Billed 5 with 2 already returned gives a cap of 3, and if returns exceed the
                // bill, the cap stays at 0 instead of going negative.
                val max = (line.qty - done).max(BigDecimal.ZERO)
                ReturnPick(line, line.qty, max, max)
            }
            state.update {
                it.copy(
                    loading = false,
                    billNumber = bill.number,
                    partyId = bill.partyId,
                    partyName = bill.partyName,
                    stateCode = bill.stateCode,
                    picks = picks,
                ).withTotals()
            }
        }
    }

    /**
     * i indexes picks, so an out-of-range i changes nothing but still recomputes totals.
     */
    fun step(i: Int, delta: Int) = state.update { s ->
        val picks = s.picks.mapIndexed { index, p ->
            if (index == i) {
                // With qty 2 and cap 3, a delta of +5 gives 3 and a delta of -4 gives 0.
                val next = (p.qty + BigDecimal(delta)).max(BigDecimal.ZERO).min(p.max)
                p.copy(qty = next)
            } else {
                p
            }
        }
        s.copy(picks = picks).withTotals()
    }

    fun setNoteOnly(v: Boolean) = state.update { it.copy(noteOnly = v) }

    /**
     * Notes longer than 200 characters are cut to the first 200.
     */
    fun setNotes(v: String) = state.update { it.copy(notes = v.take(200)) }

    fun consumeError() = state.update { it.copy(error = null) }

    /** The bill line scaled to the returned quantity, with its discount prorated
     *  to the returned share of the billed quantity. */
    private fun ReturnPick.out(): InvoiceLine = line.copy(
        qty = qty,
        discount = if (billed.signum() == 0) BigDecimal.ZERO
        else (line.discount * qty).divide(billed, 2, RoundingMode.HALF_UP),
    )

    private fun ReturnFormState.withTotals(): ReturnFormState {
        // Zero-quantity picks add nothing. A line with discount 10.00, billed 4 and returning 1
        // contributes a discount of 2.50.
        val lines = picks.filter { it.qty > BigDecimal.ZERO }.map { it.out() }
        // The seller's state code is also the place of supply when the bill has no party state
        // code.
        val verdict = sale.seller().stateCode
        return copy(
            totals = GstCalculator.calculate(
                lines = lines.map {
                    GstLineInput(
                        id = it.id, quantity = it.qty, unitPrice = it.rate, gstRate = it.gstRate,
                        lineDiscount = it.discount,
                        taxMode = if (it.inclusive) TaxMode.INCLUSIVE else TaxMode.EXCLUSIVE,
                    )
                },
                sellerStateCode = verdict,
                placeOfSupplyCode = stateCode.ifBlank { verdict },
            ),
        )
    }

    /** Persists the return through the server and records the resulting id. */
    fun save() {
        val s = state.value
        // A repeat call while a save is in flight does nothing.
        if (s.saving) return
        val lines = s.picks.filter { it.qty > BigDecimal.ZERO }.map { it.out() }
        if (lines.isEmpty()) { state.update { it.copy(error = R.string.pick_return_qty) }; return }
        // A bill without a party id stops here with an error, and nothing is sent.
        val partyId = s.partyId
            ?: run { state.update { it.copy(error = R.string.select_customer_first) }; return }
        // saving is set before the coroutine starts, so the guard above rejects repeat calls at
        // once.
        state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // The return is dated with today's local date. Its reference is the original bill
            // number.
            val id = serverCall {
                returns.create(
                    kind = kind,
                    partyId = partyId,
                    date = LocalDate.now(),
                    reference = s.billNumber,
                    stateCode = s.stateCode,
                    lines = lines,
                    notes = s.notes,
                    noteOnly = s.noteOnly,
                )
            }
            // saving is reset and savedId takes whatever serverCall produced.
            state.update { it.copy(saving = false, savedId = id) }
        }
    }
}
