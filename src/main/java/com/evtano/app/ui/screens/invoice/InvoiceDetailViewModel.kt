/*
 * Backs the detail screen for one invoice. It merges the observed invoice, a busy flag, a one-shot
 * message resource and extra screen state into one `uiState`, and carries out actions on that
 * invoice. Creating it loads the payment history, collects further detail and refreshes the
 * invoice from the server. Print, share, download, image and WhatsApp actions get their PDF
 * through `withPdf`, while thermal printing takes its own path and reports failures in
 * `printError`. Cancel and delete pass through the `confirm` field of `extra`, and success sets
 * `closed`.
 */
package com.evtano.app.ui.screens.invoice

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.utils.export.DocSettings
import com.evtano.app.utils.export.DocumentActions
import com.evtano.app.utils.export.InvoiceDoc
import com.evtano.app.utils.export.InvoiceDocs
import com.evtano.app.utils.export.ReportExport
import com.evtano.app.utils.export.WebPdf
import com.evtano.app.utils.print.PrinterSettings
import com.evtano.app.utils.print.Receipt
import com.evtano.app.utils.print.ThermalPrinter
import com.evtano.app.utils.print.ThermalOptions
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class InvoiceDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: InvoiceRepository,
    internal val business: BusinessRepository,
    internal val customers: CustomerDao,
    @ApplicationContext internal val context: Context,
    internal val writer: BooksWriter,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * `checkNotNull` throws `IllegalStateException` when the navigation argument `id` is missing,
     * so the ViewModel cannot be built without it.
     */
    internal val id: String = checkNotNull(savedStateHandle["id"])
    /**
     * This defaults to false when the argument is absent and is copied into every emitted state.
     */
    private val justSaved: Boolean = savedStateHandle["saved"] ?: false
    /**
     * `withPdf`, `printThermal` and `runConfirmed` share this flag. Each returns early while it is
     * set, so none of them starts while another is still running.
     */
    private val busy = MutableStateFlow(false)
    /**
     * This holds a string resource id, or null when nothing is pending. Actions set it, and
     * `consumeMessage` clears it after the screen shows it.
     */
    internal val message = MutableStateFlow<Int?>(null)
    /** Extra screen state merged into [uiState]. */
    internal val extra = MutableStateFlow(InvoiceDetailUiState())
    private val repo = repository

    /**
     * combine emits only after all four flows have a value, so loading stays at its initial
     * state until the invoice is first observed. WhileSubscribed(5_000) keeps the upstream alive
     * across short gaps such as rotation.
     */
    val uiState: StateFlow<InvoiceDetailUiState> =
        combine(repository.observe(id), busy, message, extra) { invoice, isBusy, msg, x ->
            x.copy(
                loading = false,
                invoice = invoice,
                justSaved = justSaved,
                busy = isBusy,
                message = msg,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), InvoiceDetailUiState(justSaved = justSaved))

    /**
     * Three coroutines start here. Payment history is loaded from `repo.detail`, the detail flow
     * is collected, and a server refresh runs.
     */
    init {
        loadPayments()
        viewModelScope.launch { collectInvoiceDetail(repository) }
        // `runCatching` discards any refresh failure, and `uiState` keeps showing whatever
        // `repository.observe(id)` emits.
        viewModelScope.launch { runCatching { repository.refreshInvoice(id) } }
    }

    /**
     * This is the reason handed to `repo.cancel`. Only `run` sets it, so a cancel started through
     * `askConfirm` uses whatever value `run` last stored.
     */
    private var cancelReason: String = ""

    /** Why a thermal print failed. */
    val printError = MutableStateFlow<String?>(null)

    /** Builds the document for [inv], labelled with the selected copy when one is chosen. */
    internal suspend fun docFor(inv: Invoice): InvoiceDoc {
        val doc = InvoiceDocs.invoice(
            context,
            inv,
            business.activeBusiness.first(),
            inv.customerId?.let { customers.getById(it) },
        )
        // Copy 0 means no label. Copies 1 to 3 pick original, duplicate and triplicate from
        // COPY_LABELS.
        if (extra.value.copy == 0) return doc
        // Selected copy 2, for example, reads `COPY_LABELS[1]`.
        return doc.copy(copyLabel = COPY_LABELS[extra.value.copy - 1])
    }

    fun setCopy(k: Int) =
        extra.update { it.copy(copy = k) }

    /**
     * This stores the reason, sets `confirm` and executes it at once, skipping the separate
     * `askConfirm` step.
     */
    fun run(kind: String, reason: String = "") {
        cancelReason = reason
        extra.update { it.copy(confirm = kind) }
        runConfirmed()
    }

    /**
     * The paper choice is saved with the current template before the launch. Bumping `rev` changes
     * the state once the paper is stored, and only then is the PDF printed.
     */
    fun printRegular(activity: Context, paper: InvoicePaper) {
        DocSettings.save(context, DocSettings.template(context), paper)
        viewModelScope.launch {
            WebPdf.savePaper(context, tools, paper)
            extra.update { it.copy(rev = it.rev + 1) }
            withPdf { f, inv ->
                runCatching { DocumentActions.print(activity, f, "Invoice ${inv.number}") }
                    .onFailure { message.value = R.string.pdf_failed }
            }
        }
    }

    /**
     * Returns false when no thermal printer is configured, so the caller knows nothing was sent.
     * True means printing was started, not that it succeeded.
     */
    fun printThermalNow(): Boolean {
        if (PrinterSettings.printer(context) == null) return false
        printThermal()
        return true
    }

    fun downloadToDevice(): Boolean {
        // Below Android 10 (Q) this returns false and does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        withPdf { f, _ ->
            val saved = runCatching { ReportExport.saveToDownloads(context, f) }.isSuccess
            message.value = if (saved) R.string.bill_saved else R.string.pdf_failed
        }
        return true
    }

    /**
     * Clears `opened` in `extra` once the screen has acted on it.
     */
    fun consumeOpened() = extra.update { it.copy(opened = null) }

    fun shareImage() = withPdf { f, inv ->
        runCatching { InvoiceDetailViewModelShareImage(this@InvoiceDetailViewModel, f, inv).execute() }
            .onFailure { message.value = R.string.pdf_failed }
    }

    /**
     * Copies the PDF bytes into a URI the caller chose.
     */
    fun downloadTo(uri: Uri) = withPdf { f, _ ->
        val saved = runCatching {
            withContext(Dispatchers.IO) {
                // A null stream from `openOutputStream` makes `checkNotNull` throw. `runCatching`
                // catches it and the result is reported as `pdf_failed`.
                f.inputStream().use { src -> checkNotNull(context.contentResolver.openOutputStream(uri)).use { src.copyTo(it) } }
            }
        }.isSuccess
        message.value = if (saved) R.string.bill_saved else R.string.pdf_failed
    }

    /** Loads the invoice's recorded payments into the read-only history. */
    private fun loadPayments() {
        viewModelScope.launch {
            // If the fetch fails or there is no `payments` array, the existing payment list is
            // left unchanged.
            val detail = runCatching { repo.detail(id) }.getOrNull() ?: return@launch
            val payments = detail.optJSONArray("payments") ?: return@launch
            val list = (0 until payments.length()).map { payments.getJSONObject(it) }.map { p ->
                val number = if (p.isNull("number")) "" else p.optString("number")
                val date = if (p.isNull("date")) "" else p.optString("date")
                // Two methods get fixed labels. Any other value has underscores turned into spaces
                // and its first letter capitalised, for example "cash_on_delivery" becomes "Cash
                // on delivery".
                val method = when (val m = if (p.isNull("method")) "" else p.optString("method")) {
                    "upi" -> "UPI"
                    "bank_transfer" -> "Bank Transfer"
                    "" -> ""
                    else -> m.replace('_', ' ').replaceFirstChar { it.uppercase() }
                }
                // A missing or unparsable amount falls back to zero.
                val amount = p.optString("amount", "0").toBigDecimalOrNull() ?: BigDecimal.ZERO
                PayHistory(number, date, method, amount)
            }
            extra.update { it.copy(payments = list) }
        }
    }

    fun askConfirm(kind: String?) = extra.update { it.copy(confirm = kind) }

    /**
     * `confirm` is cleared before the busy check, so a request made while busy is dropped and not
     * retried. Any kind other than "cancel" deletes the invoice.
     */
    fun runConfirmed() {
        val kind = extra.value.confirm ?: return
        extra.update { it.copy(confirm = null) }
        if (busy.value) return
        busy.value = true
        viewModelScope.launch {
            // Success means `serverCall` returned non-null. On failure `busy` is cleared and no
            // message is set here.
            val ok = serverCall {
                if (kind == "cancel") repo.cancel(id, cancelReason) else repo.delete(id)
            } != null
            busy.value = false
            if (ok) {
                message.value = if (kind == "cancel") R.string.bill_cancelled else R.string.bill_deleted
                // `closed` set to true is left in state for the screen to act on after a cancel or
                // delete.
                extra.update { it.copy(closed = true) }
            }
        }
    }

    fun consumeMessage() { message.update { null } }

    /** Run [then] on the invoice's PDF. */
    private fun withPdf(then: suspend (File, Invoice) -> Unit) {
        // With no invoice loaded yet, or while busy, `then` never runs and no message is shown.
        val invoice = uiState.value.invoice ?: return
        if (busy.value) return
        busy.value = true
        // busy is cleared in finally, once then has finished. What then throws is caught here and
        // shown as pdf_failed.
        viewModelScope.launch {
            try {
                // `WebPdf.fileOr` receives the invoice id, the selected copy and
                // `WebPdf.sig(invoice)`, together with a builder lambda that produces the PDF.
                val file = WebPdf.fileOr(
                    context, writer, invoice.id, extra.value.copy, WebPdf.sig(invoice),
                ) { InvoiceDetailViewModelPdfFile(this@InvoiceDetailViewModel, invoice).execute() }
                then(file, invoice)
            } catch (_: Exception) {
                message.value = R.string.pdf_failed
            } finally {
                busy.value = false
            }
        }
    }

    /**
     * Hands the PDF file to `ReportExport.share`.
     */
    fun sharePdf() = withPdf { f, _ -> ReportExport.share(context, f) }

    fun print(activity: Context) {
        // The thermal setting takes precedence. If no printer is configured, `printThermal` then
        // returns silently and nothing is printed.
        if (PrinterSettings.useThermal(context)) {
            printThermal()
            return
        }
        withPdf { f, inv ->
            runCatching { DocumentActions.print(activity, f, "Invoice ${inv.number}") }
                .onFailure { message.value = R.string.pdf_failed }
        }
    }

    // ---- Thermal receipt ----

    private fun printThermal() {
        // Same guards as `withPdf`: it needs a loaded invoice, a configured printer and an idle
        // busy flag.
        val invoice = uiState.value.invoice ?: return
        val printer = PrinterSettings.printer(context) ?: return
        if (busy.value) return
        busy.value = true
        viewModelScope.launch {
            try {
                val opts = ThermalOptions.fresh(context, tools)
                // The document is built and sent inside the IO context, so both the customer
                // lookup and the printer transfer run off the main thread.
                withContext(Dispatchers.IO) { ThermalPrinter.send(context, printer.address, Receipt.build(docFor(invoice), opts)) }
                message.value = R.string.bill_printed
            } catch (e: Exception) {
                // Show the underlying cause rather than a generic line.
                printError.value = e.message ?: "print failed"
            } finally {
                // Clearing `busy` in `finally` lets later actions run again whether printing
                // succeeded or threw.
                busy.value = false
            }
        }
    }

    /**
     * Clears the thermal error once the screen has shown it.
     */
    fun consumePrintError() = printError.update { null }

    fun whatsapp() = withPdf { f, inv ->
        // The phone comes from the stored customer, WhatsApp number first; the caption names
        // the invoice, the business and the total.
        InvoiceDetailViewModelWhatsapp(inv, this@InvoiceDetailViewModel, f).execute()
    }
}
