package com.evtano.app.ui.screens.sale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.SaleRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NewSaleViewModel @Inject constructor(
    private val repository: SaleRepository,
    val invoices: InvoiceRepository,
    val quotations: QuotationRepository,
) : ViewModel() {

        private suspend fun loadQuoteForEdit(id: String) {
        // An unknown id leaves the draft untouched.
        val q = quotations.get(id) ?: return
        // This runs in its own coroutine, so discountBeforeTax may be set after the draft below
        // has been filled.
        loadDiscountMode(id)
        draft.update {
            val itemLevel = q.lines.fold(BigDecimal.ZERO) { acc, ln -> acc.add(ln.discount) }
            // Scheme discount is the document discount left after the line discounts, floored at
            // zero. For example, a total of 150 with lines summing to 100 gives 50, and lines
            // summing to 180 give 0.
            val scheme = q.discount.subtract(itemLevel).max(BigDecimal.ZERO)
            it.copy(
                customer = customersFlow.value.firstOrNull { c -> c.id == q.customerId }
                    ?: q.customerId?.let { id -> Customer(id, q.customerName, "", null, q.customerStateCode, "") },
                number = q.number,
                date = q.date,
                validTill = q.validTill,
                lines = q.lines.map { l ->
                    SaleLine(UUID.randomUUID().toString(), l.productId, l.name, l.hsn, l.qty, l.unit,
                        l.rate, l.inclusive, l.discount, l.gstRate)
                },
                schemeDiscount = scheme,
                notes = q.notes,
                terms = q.terms,
            )
        }
    }

    /**
     * Null, blank or any non-digit id counts as local.
     */
    private fun isServerId(id: String?): Boolean =
        !id.isNullOrBlank() && id.all { it.isDigit() }

    /**
     * Pushes a party (customer / supplier) that only has a local, non-numeric id
     * to the server, swaps the draft to the returned copy, and returns it.
     * Server ids - and null - pass through untouched.
     */
    suspend fun resolveParty(c: Customer?): Customer? {
        if (c == null || isServerId(c.id)) return c
        val synced = repository.addCustomer(c)
        draft.update { it.copy(customer = synced) }
        return synced
    }

    private val pendingProducts = HashMap<String, Product>()

    /**
     * Same idea for item lines. Each line pointing at a pending, locally added
     * product gets that product pushed to the server; the draft lines and the
     * returned lines are rewritten onto the server-assigned product id.
     */
    suspend fun resolveLines(lines: List<InvoiceLine>): List<InvoiceLine> =
        lines.map { line ->
            val localId = line.productId
            val pending = localId?.let { pendingProducts[it] } ?: return@map line
            val synced = repository.addProduct(pending)
            // Removing the entry means each pending product is pushed to the server only once.
            pendingProducts.remove(pending.id)
            draft.update { d ->
                d.copy(lines = d.lines.map {
                    // Rewrites every draft line that shares this local id, not only the current
                    // one.
                    if (it.productId == pending.id) it.copy(productId = synced.id) else it
                })
            }
            line.copy(productId = synced.id)
        }

        fun consumeSaved() {
        draft.update { it.copy(savedId = null) }
    }

        /**
     * Reads the document's discount_before_tax flag from the server and, when it
     * is set, turns discount-before-tax on in the draft. Failures leave it off.
     */
    private fun loadDiscountMode(docId: String) {
        if (!isServerId(docId)) return
        viewModelScope.launch {
            // Any failure, such as a network or parse error, counts as false.
            val before = runCatching { invoices.detail(docId).optBoolean("discount_before_tax") }.getOrDefault(false)
            // Only ever switches the flag on, so a draft already set to true is never cleared
            // here.
            if (before) draft.update { it.copy(discountBeforeTax = true) }
        }
    }
}
