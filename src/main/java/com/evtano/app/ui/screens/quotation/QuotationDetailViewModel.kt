package com.evtano.app.ui.screens.quotation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.ui.screens.invoice.DocPdfEngine
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.export.ExportController
import com.evtano.app.utils.export.InvoiceDocs
import com.evtano.app.utils.export.ReportTables
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Quotation detail: PDF/Excel export, WhatsApp share, cancel and delete.
class QuotationDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: QuotationRepository,
    private val business: BusinessRepository,
    private val customers: CustomerDao,
    @ApplicationContext private val context: Context,
    private val writer: BooksWriter,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * This throws if the navigation argument is missing; the screen can't work without an id.
     */
    private val id: String = checkNotNull(savedStateHandle["id"])
    private val justSaved: Boolean = savedStateHandle["saved"] ?: false
    /**
     * This stays null until the first quotation arrives, so every action is a no-op before then.
     */
    private var current: Quotation? = null
    private val extra = MutableStateFlow(QuotationDetailUiState())

    private val exporter = ExportController(context, viewModelScope, business)

    val engine = DocPdfEngine(
        context = context,
        scope = viewModelScope,
        bind = {
            current?.let { q ->
                val biz = business.activeBusiness.first()
                val cust = q.customerId?.let { customers.getById(it) }
                InvoiceDocs.quotation(context, q, biz, cust)
            }
        },
        saveTitle = {
            current?.let { "${context.getString(it.docType.title)}_${it.number}_${it.customerName}" } ?: "Quotation"
        },
        saveBiz = { current?.id },
        writer = writer,
        tools = tools,
    )

    /**
     * Loading flips to false only after all four flows have emitted. Until then, the initial state
     * still carries justSaved.
     */
    val uiState: StateFlow<QuotationDetailUiState> =
        combine(repo.observe(id), engine.busy, exporter.busy, extra) { quotation, pdfBusy, exportBusy, e ->
            e.copy(loading = false, quotation = quotation, justSaved = justSaved, busy = pdfBusy || exportBusy)
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5000),
            QuotationDetailUiState(justSaved = justSaved),
        )

    init {
        // Track the latest doc, look up the customer's contact number off-main
        // (phone first, WhatsApp number if blank), then redraw the preview.
        viewModelScope.launch {
            // collectLatest drops an unfinished phone lookup when a newer quotation arrives. A
            // null emission leaves current at the last non-null doc.
            repo.observe(id).collectLatest { q ->
                if (q == null) return@collectLatest
                current = q
                val phone = withContext(Dispatchers.IO) {
                    // A quotation with no customer, or a missing customer row, yields an empty
                    // phone.
                    val cid = q.customerId ?: return@withContext ""
                    val cust = customers.getById(cid) ?: return@withContext ""
                    cust.phone.ifBlank { cust.whatsapp }
                }
                extra.update { it.copy(phone = phone) }
                engine.redraw()
            }
        }
        viewModelScope.launch { exporter.error.collectLatest { it?.let { m -> AppNotice.show(m); exporter.consumeError() } } }
    }

    // ── actions ──────────────────────────────────────────────────────────
    // "cancel" cancels the doc, any other kind deletes it; closes the screen on success.
    fun run(kind: String) {
        val q = current ?: return
        // The busy flag is shared with the PDF engine, so a cancel or delete can't overlap a PDF
        // job. It is set before launching, so a second tap is rejected at once.
        if (engine.busy.value) return
        engine.busy.value = true
        viewModelScope.launch {
            // A null result means the server call failed: busy is cleared either way, but the
            // screen closes only on success.
            val ok = serverCall { if (kind == "cancel") repo.cancel(q) else repo.delete(q) }
            engine.busy.value = false
            if (ok != null) {
                engine.message.value = if (kind == "cancel") R.string.bill_cancelled else R.string.bill_deleted
                extra.update { it.copy(closed = true) }
            }
        }
    }

    fun shareExcel() {
        val q = current ?: return
        exporter.export(
            rows = { ReportTables.quotation(q) },
            fileTitle = "${context.getString(q.docType.title)} ${q.number} ${q.customerName}",
            visible = true,
        )
    }

    fun whatsapp() {
        val q = current ?: return
        viewModelScope.launch {
            val cust = q.customerId?.let { customers.getById(it) }
            // This prefers the WhatsApp number and falls back to phone, the reverse of the preview
            // lookup. Without a customer, phone is null.
            val phone = cust?.let { it.whatsapp.ifBlank { it.phone } }
            val biz = business.activeBusiness.first()
            // With no active business, the caption uses the brand name.
            val shopName = biz?.name ?: Brand.NAME
            val label = context.getString(q.docType.title)
            val caption = context.getString(R.string.whatsapp_caption, label, q.number, shopName, IndianCurrency.format(q.grandTotal.toDouble(), true))
            engine.whatsapp(phone, caption)
        }
    }
}
