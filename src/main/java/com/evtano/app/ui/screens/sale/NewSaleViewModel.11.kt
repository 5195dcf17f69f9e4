package com.evtano.app.ui.screens.sale

import androidx.lifecycle.ViewModel
import com.evtano.app.R
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.InvoiceRepository
import java.math.BigDecimal
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class NewSaleViewModel(
    private val invoices: InvoiceRepository,
    private val businesses: BusinessRepository,
) : ViewModel() {

    private val draft = MutableStateFlow(SaleDraft())

    // Loads an existing sale, then turns it into a new one with a fresh number,
    // today's date and reset payments.
    private suspend fun loadCopy(id: String) {
        loadForEdit(id)
        // An empty line list means nothing was loaded, so return before asking for a new invoice
        // number.
        if (draft.value.lines.isEmpty()) return
        val number = invoices.nextNumber()
        // The loaded lines are kept. Payment state is reset to one empty row, "p0".
        draft.update {
            it.copy(
                invoiceNumber = number,
                date = LocalDate.now(),
                dueDate = null,
                sourcePaid = null,
                received = "",
                payments = listOf(PayRow("p0")),
                typedReceived = false,
            )
        }
    }

    private suspend fun startNew() {
        val number = invoices.nextNumber()
        // first() reads the current active business once rather than collecting updates; with no
        // business, the terms stay empty.
        val business: BusinessEntity? = businesses.activeBusiness.first()
        val terms = business?.invoiceTerms ?: ""
        draft.value = cashStart(
            SaleDraft(
                invoiceNumber = number,
                message = R.string.invoice_saved,
                invoiceTerms = terms,
            )
        )
    }

    /**
     * Clears any message, including the saved notice set in startNew.
     */
    fun consumeError() {
        draft.update { it.copy(message = null) }
    }

    /** A profit-report line for one sold product. */
    data class ProfitRow(
        val name: String,
        val qty: BigDecimal,
        val purchase: BigDecimal,
        val cost: BigDecimal,
    )
}
