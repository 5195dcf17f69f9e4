/*
 * Loads one document by the `kind` and `id` navigation arguments, builds its printable model,
 * contact phone and file base name off the main thread, and publishes them in a single state flow
 * before rendering a preview bitmap. Share, download, WhatsApp and PDF printing all go through
 * `withPdf`, which guards on the shared `busy` flag, produces the file and turns the action's
 * result or any failure into a message. Thermal printing skips the PDF and sends a receipt
 * directly. Until loading finishes, `doc` is null and every action silently does nothing.
 */
package com.evtano.app.ui.screens.preview

import android.content.Context
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.export.DocSettings
import com.evtano.app.utils.export.DocumentActions
import com.evtano.app.utils.export.DocumentPdf
import com.evtano.app.utils.export.InvoiceDoc
import com.evtano.app.utils.export.InvoiceDocs
import com.evtano.app.utils.export.ReportExport
import com.evtano.app.utils.export.WebPdf
import com.evtano.app.utils.print.PrinterSettings
import com.evtano.app.utils.print.Receipt
import com.evtano.app.utils.print.ThermalOptions
import com.evtano.app.utils.print.ThermalPrinter
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Builds the [InvoiceDoc] for one document (`kind` = "quotation" or
 * "purchase", anything else is an invoice; `id` = its row id), renders the
 * live preview, and runs the download / share / WhatsApp / print actions.
 */
@HiltViewModel
class DocumentPreviewViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
    private val invoices: InvoiceRepository,
    private val quotations: QuotationRepository,
    private val purchases: PurchaseRepository,
    private val business: BusinessRepository,
    private val customers: CustomerDao,
    private val writer: BooksWriter,
) : ViewModel() {

    /**
     * `checkNotNull` throws at construction if either navigation argument is missing from the
     * saved state.
     */
    private val kind: String = checkNotNull(savedStateHandle["kind"])
    private val id: String = checkNotNull(savedStateHandle["id"])

    /**
     * Template and paper start from the saved export settings, so the preview opens with the last
     * choice; the document and bitmap stay empty until `init` fills them.
     */
    private val _uiState = MutableStateFlow(
        PreviewUiState(
            template = DocSettings.template(context),
            paper = DocSettings.paper(context),
        ),
    )
    val uiState: StateFlow<PreviewUiState> = _uiState

    init {
        viewModelScope.launch {
            // `first()` takes the current active business once and does not follow later changes.
            val business = business.activeBusiness.first()
            val result = withContext(Dispatchers.IO) {
                // Each branch yields the document, a contact phone and a file base name; a missing
                // row yields `Triple(null, null, "")`, which leaves `doc` null.
                when (kind) {
                    "quotation" -> {
                        val q = quotations.observe(id).first() ?: return@withContext Triple(null, null, "")
                        // A null `customerId` skips the lookup, so the phone stays null. Otherwise
                        // the WhatsApp number is used, and the plain phone only when that number
                        // is blank.
                        val cust = q.customerId?.let { customers.getById(it) }
                        Triple(
                            InvoiceDocs.quotation(context, q, business, cust),
                            cust?.let { it.whatsapp.ifBlank { it.phone } },
                            "Quotation_${q.number}_${q.customerName}",
                        )
                    }
                    "purchase" -> {
                        val p = purchases.observe(id).first() ?: return@withContext Triple(null, null, "")
                        val supp = p.supplierId?.let { customers.getById(it) }
                        Triple(
                            InvoiceDocs.purchase(context, p, business, supp),
                            supp?.let { it.whatsapp.ifBlank { it.phone } },
                            "Purchase_${p.number}_${p.supplierName}",
                        )
                    }
                    else -> {
                        val inv = invoices.observe(id).first() ?: return@withContext Triple(null, null, "")
                        val cust = inv.customerId?.let { customers.getById(it) }
                        Triple(
                            InvoiceDocs.invoice(context, inv, business, cust),
                            cust?.let { it.whatsapp.ifBlank { it.phone } },
                            "Invoice_${inv.number}_${inv.customerName}",
                        )
                    }
                }
            }
            val (doc, phone, fileName) = result
            // All three values are set in one update, so observers never see a document without
            // its phone and file name.
            _uiState.update { it.copy(doc = doc, phone = phone, fileName = fileName) }
            render()
        }
    }

    private fun render() {
        val state = _uiState.value
        // With no document there is nothing to draw, and the bitmap stays null.
        val doc = state.doc ?: return
        viewModelScope.launch {
            // Web-rendered preview first, native rendering as the fallback.
            val bitmap = WebPdf.previewOr(context, writer, id) {
                withContext(Dispatchers.IO) {
                    // `runCatching` turns a native rendering failure into a null bitmap instead of
                    // an exception in the coroutine.
                    runCatching { DocumentPdf.preview(context, doc, state.template, state.paper) }.getOrNull()
                }
            }
            // A render that finishes after the paper changed is dropped. For example, an A4 render
            // completing after a switch to another size is discarded, and the render started by
            // `setPaper` supplies the new bitmap.
            _uiState.update { if (it.paper == state.paper) it.copy(bitmap = bitmap) else it }
        }
    }

    /** Switches the paper size, clears the old preview and re-renders it. */
    fun setPaper(paper: InvoicePaper) {
        // The bitmap is cleared first, so the old page is not shown at the wrong size while the
        // re-render runs.
        _uiState.update { it.copy(paper = paper, bitmap = null) }
        render()
    }

    /** Writes the chosen-template PDF and hands it to [action]; owns busy/message UX. */
    private fun withPdf(action: suspend (File) -> String) {
        val state = _uiState.value
        val doc = state.doc ?: return
        // A second tap while a PDF job or thermal print is running is ignored rather than queued.
        if (state.busy) return
        _uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            try {
                // Web-rendered PDF first, native writer as the fallback.
                val file = WebPdf.fileOr(context, writer, id) {
                    withContext(Dispatchers.IO) {
                        DocumentPdf.write(context, doc, state.fileName, state.template, state.paper)
                    }
                }
                // A blank message means there is nothing to report, as with sharing.
                val msg = action(file)
                if (msg.isNotBlank()) {
                    _uiState.update { it.copy(message = msg) }
                }
            } catch (e: Exception) {
                // Failures from generating the file and from the action both end up here. A null
                // exception message leaves only the prefix and ": ".
                _uiState.update { it.copy(message = context.getString(R.string.pdf_failed) + ": ${e.message ?: ""}") }
            } finally {
                // `busy` is cleared on success and failure alike, so the buttons are never left
                // locked.
                _uiState.update { it.copy(busy = false) }
            }
        }
    }

    /** Share the PDF file. */
    fun share() = withPdf { file ->
        ReportExport.share(context, file)
        ""
    }

    /** Save a copy to the given location. Returns a status message. */
    fun downloadTo(uri: Uri) = withPdf { file ->
        withContext(Dispatchers.IO) {
            // If `openOutputStream` returns null, `error` throws, and `withPdf` reports it as a
            // PDF failure.
            context.contentResolver.openOutputStream(uri)?.use { out ->
                file.inputStream().use { it.copyTo(out) }
            } ?: error("cannot write")
        }
        context.getString(R.string.pdf_saved)
    }

    /** Open WhatsApp with the PDF + caption, or a status message to show. */
    fun whatsapp() = withPdf { file ->
        val doc = _uiState.value.doc!!
        // The title is lowercased and then capitalised, so "TAX INVOICE" becomes "Tax invoice".
        val typeLabel = doc.title.lowercase().replaceFirstChar { it.uppercase() }
        val caption = context.getString(
            R.string.whatsapp_caption,
            typeLabel,
            doc.number,
            doc.seller.name,
            IndianCurrency.format(doc.grandTotal.toDouble(), true),
        )
        // The phone may be null; a false result means WhatsApp could not be opened.
        if (DocumentActions.whatsapp(context, file, _uiState.value.phone, caption)) {
            ""
        } else {
            context.getString(R.string.whatsapp_not_installed)
        }
    }

    /**
     * Prints the document: straight to the configured thermal printer when
     * thermal printing is enabled, otherwise through the PDF print dialog.
     */
    fun print(activity: Context) {
        val doc = _uiState.value.doc ?: return
        // With thermal printing off, the PDF goes to the system print dialog, which uses the
        // activity context passed in rather than the application context.
        if (!PrinterSettings.useThermal(context)) {
            return withPdf { file ->
                DocumentActions.print(activity, file, "${doc.title} ${doc.number}")
                ""
            }
        }
        // Thermal printing is on but no printer is configured, so the call returns without any
        // message.
        val printer = PrinterSettings.printer(context) ?: return
        // This is the same `busy` flag that `withPdf` uses, so a thermal print and a PDF action
        // cannot overlap.
        if (_uiState.value.busy) return
        _uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                runCatching {
                    // Options are read on the IO thread.
                    ThermalPrinter.send(
                        context,
                        printer.address,
                        Receipt.build(doc, ThermalOptions.cached(context)),
                    )
                }
            }
            // A null failure means the receipt was sent; otherwise its message is placed in the
            // `print_failed` text.
            val failure = result.exceptionOrNull()
            _uiState.update {
                it.copy(
                    busy = false,
                    message = if (failure == null) context.getString(R.string.bill_printed)
                    else context.getString(R.string.print_failed, failure.message ?: ""),
                )
            }
        }
    }

    /**
     * The UI calls this after showing a message, so the same message is not shown again on
     * recomposition.
     */
    fun consumeMessage() = _uiState.update { it.copy(message = null) }
}
