package com.evtano.app.ui.screens.sale

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.QuotationStatus
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.repository.Seller
import com.evtano.app.utils.WebPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NewSaleViewModel @Inject constructor(
    private val repository: SaleRepository,
    internal val quotations: QuotationRepository,
    savedState: SavedStateHandle,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * Its stateCode is the last fallback for place of supply.
     */
    private val seller = Seller("", "", "27", "Your store address")

    // Document type, taken from the route argument.
    private val docType: DocType = when ((savedState["type"] as? String)) {
        "bos" -> DocType.BOS
        "estimate" -> DocType.ESTIMATE
        else -> DocType.INVOICE
    }
    // Set when converting a quotation; it is marked converted once the invoice is saved.
    private val fromQuote: String? = (savedState["fromQuote"] as? String)
    // Set when editing an existing invoice.
    internal val editId: String? = (savedState["editId"] as? String)

    /**
     * While this is empty, no TCS entry goes into charges, even when tcsK is set.
     */
    private val tcsOptions: MutableStateFlow<List<TcsOption>> = MutableStateFlow(emptyList())

    private val draft = MutableStateFlow(SaleDraft(invoiceNo = docType.code, discount = WebPrefs.defaultDisc(appContext)))

    private fun persist(status: InvoiceStatus, confirmLowStock: Boolean) {
        val d = draft.value
        // A save is already in flight, so a repeated tap is ignored here. The saving flag is set
        // below, before the coroutine starts.
        if (d.saving) return
        // Totals come from the snapshot d. Changes made to the draft after this point are not part
        // of this save.
        val totals = totalsFor(d.lines, d)
        // Place of supply falls back from the draft override to the customer's state and then to
        // the seller's state. Charges with a gstRate go into taxCharges as single-quantity lines.
        // Untaxed charges go into charges. Both keep only positive values. Due date defaults to 30
        // days after the date.
        val inv = Invoice(
            id = "",
            invoiceNo = d.invoiceNo,
            customerId = d.customer?.id,
            customerName = d.customer?.name ?: "",
            placeOfSupply = d.placeOfSupply ?: d.customer?.stateCode ?: seller.stateCode,
            date = d.date,
            paymentMode = d.paymentMode?.name ?: "",
            status = status,
            gstMode = true,
            subtotal = totals.subtotal,
            discountTotal = totals.discount,
            taxableValue = totals.taxableValue,
            cgstTotal = totals.cgst,
            sgstTotal = totals.sgst,
            igstTotal = totals.igst,
            roundOff = totals.roundOff,
            grandTotal = totals.grandTotal,
            notes = d.notes,
            createdAt = 0L,
            lines = d.lines.map { l ->
                val lt = totals.lines.first { it.id == l.id }
                // Every line id must appear in totals.lines, or first() throws. Line gst is cgst +
                // sgst + igst + cess.
                com.evtano.app.data.repository.InvoiceLine(
                    id = l.id, productId = l.productId, name = l.name, hsn = l.hsn,
                    qty = l.qty, unit = l.unit, rate = l.rate, inclusive = l.inclusive,
                    discount = l.discount, gstRate = l.gstRate,
                    taxable = lt.taxableValue, gst = lt.cgst + lt.sgst + lt.igst + lt.cess,
                    total = lt.lineTotal,
                )
            },
            dueDate = d.dueDate ?: d.date.plusDays(30),
            poNo = d.reference,
            charges = d.charges.filter { it.gstRate == null && it.value.signum() > 0 }.map { it.name to it.value }
                + listOfNotNull(tcsOptions.value.firstOrNull { it.k == d.tcsK }?.let { t ->
                    tcsFor(d).takeIf { it.signum() > 0 }?.let { t.name to it }
                }),
            taxCharges = d.charges.filter { it.gstRate != null && it.value.signum() > 0 }.map { c ->
                InvoiceLine(
                    id = "", productId = null, hsn = "", unit = "", rate = c.value,
                    inclusive = false, discount = BigDecimal.ZERO,
                    name = c.name, qty = BigDecimal.ONE, taxable = c.value,
                    gst = BigDecimal.ZERO, gstRate = c.gstRate!!, total = c.value,
                )
            },
            // Payments: an edit takes them from editPayments, a fully paid new sale
            // sends none (autoPaid is set instead), otherwise one entry per payment
            // row that has an amount.
            paidMode = when {
                editId != null -> editPayments(d, totals.grandTotal)
                d.fullyPaid -> emptyList()
                else -> d.payRows.filter { it.value.signum() > 0 }
                    .map { (it.webMethod ?: it.mode.name) to it.value }
            },
            autoPaid = d.fullyPaid && editId == null,
            roundOffEnabled = d.roundOff ?: WebPrefs.roundOff(appContext),
            terms = d.terms,
            sourceQuotationId = fromQuote,
            tcs = d.tcsK?.let { k ->
                tcsFor(d).takeIf { it.signum() > 0 }?.let { Triple(k, d.tcsBase, it) }
            },
            discountBeforeTax = d.discountBeforeTax,
        )
        draft.update { it.copy(saving = true) }
        viewModelScope.launch {
            val saved = try {
                serverCall { saveInvoice(d, inv, confirmLowStock) }
            } catch (e: BooksWriter.LowStockException) {
                // Remember the status and show the low-stock message.
                pendingStatus = status
                draft.update { it.copy(saving = false, errorMessage = e.message) }
                return@launch
            }
            // Only a non-draft save marks the source quotation converted, and it links the new
            // invoice id.
            if (saved != null && fromQuote != null && status != InvoiceStatus.DRAFT) {
                quotations.markConverted(fromQuote, saved.id)
            }
            // This reads the current draft, not the snapshot, so an andNew set during the save
            // still applies. A null result leaves savedId null and clears andNew.
            if (saved != null && draft.value.andNew) startNew()
            else draft.update { it.copy(saving = false, savedId = saved?.id, andNew = false) }
        }
    }

    /**
     * Holds the status of the last save refused for low stock.
     */
    private var pendingStatus: InvoiceStatus? = null

    private fun persistQuotation() {
        val d = draft.value
        if (d.saving) return
        val totals = totalsFor(d.lines, d)
        // Unlike an invoice, a quotation takes its place of supply only from the customer or the
        // seller, never from the draft override.
        val q = Quotation(
            id = "",
            invoiceNo = d.invoiceNo,
            customerId = d.customer?.id,
            customerName = d.customer?.name ?: "",
            placeOfSupply = d.customer?.stateCode ?: seller.stateCode,
            date = d.date,
            validTill = d.validTill,
            status = QuotationStatus.OPEN,
            convertedInvoiceId = null,
            subtotal = totals.subtotal,
            discountTotal = totals.discount,
            taxableValue = totals.taxableValue,
            cgstTotal = totals.cgst,
            sgstTotal = totals.sgst,
            igstTotal = totals.igst,
            roundOff = totals.roundOff,
            grandTotal = totals.grandTotal,
            notes = d.notes,
            createdAt = 0L,
            terms = d.terms,
            docType = docType,
            discountBeforeTax = d.discountBeforeTax,
            lines = d.lines.map { l ->
                val lt = totals.lines.first { it.id == l.id }
                com.evtano.app.data.repository.InvoiceLine(
                    id = l.id, productId = l.productId, name = l.name, hsn = l.hsn,
                    qty = l.qty, unit = l.unit, rate = l.rate, inclusive = l.inclusive,
                    discount = l.discount, gstRate = l.gstRate,
                    taxable = lt.taxableValue, gst = lt.cgst + lt.sgst + lt.igst + lt.cess,
                    total = lt.lineTotal,
                )
            },
        )
        draft.update { it.copy(saving = true) }
        viewModelScope.launch {
            // There is no low-stock handling here. Saving is cleared once the call returns.
            val saved = serverCall { saveQuotation(d, q) }
            draft.update { it.copy(saving = false, savedId = saved?.id) }
        }
    }
}
