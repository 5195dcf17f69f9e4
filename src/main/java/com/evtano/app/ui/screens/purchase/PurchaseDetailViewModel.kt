/*
 * Drives the purchase detail screen for the bill whose id arrives as the "id" saved-state
 * argument. The repository's live purchase, the PDF engine's busy flag and the locally gathered
 * extras are combined into one UI state. The init block keeps `current` and the supplier phone in
 * step with the stored purchase and redraws the document on each change, while a separate one-off
 * request fills the payment history. The engine's lambdas read `current`, so they yield nothing
 * until the first non-null purchase arrives.
 */
package com.evtano.app.ui.screens.purchase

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
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.ui.screens.invoice.DocPdfEngine
import com.evtano.app.ui.screens.invoice.PayHistory
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.export.InvoiceDocs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class PurchaseDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repo: PurchaseRepository,
    private val business: BusinessRepository,
    private val suppliers: CustomerDao,
    @ApplicationContext private val context: Context,
    private val writer: BooksWriter,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * checkNotNull throws if the argument is absent, so the screen cannot be built without an id.
     */
    private val id: String = checkNotNull(savedStateHandle.get<String>("id"))
    /**
     * Defaults to false when absent and is copied into every emitted state as justSaved.
     */
    private val justCreated: Boolean = savedStateHandle["saved"] ?: false
    /**
     * Written only by the observer in init, so whatsapp() returns early and the doc lambda returns
     * null before the first load.
     */
    private var current: Purchase? = null

    /**
     * Holds the fields the repository does not supply (phone, payments, closed); combine
     * overwrites loading, purchase, justSaved and busy on every emission.
     */
    private val extra = MutableStateFlow(PurchaseDetailUiState())

    /**
     * The file base joins the number and supplier name, e.g. number 12 and supplier "Metals" give
     * "Purchase_12_Metals".
     */
    internal val engine: DocPdfEngine = DocPdfEngine(
        context = context,
        scope = viewModelScope,
        doc = {
            val inv = current ?: return@DocPdfEngine null
            val biz = business.activeBusiness.first()
            val supplier = inv.supplierId?.let { suppliers.getById(it) }
            InvoiceDocs.purchase(context, inv, biz, supplier)
        },
        fileBase = { current?.let { "Purchase_${it.number}_${it.supplierName}" } ?: "Purchase" },
        webId = { current?.id },
        writer = writer, tools = tools,
    )

    /**
     * Emits with loading false even when the observed purchase is null.
     */
    val uiState: StateFlow<PurchaseDetailUiState> =
        combine(repo.observe(id), engine.busy, extra) { inv, busy, ex ->
            ex.copy(loading = false, purchase = inv, justSaved = justCreated, busy = busy)
        }.stateIn(
            viewModelScope, SharingStarted.WhileSubscribed(5_000),
            PurchaseDetailUiState(justSaved = justCreated),
        )

    init {
        viewModelScope.launch {
            // collectLatest cancels an unfinished phone lookup when a newer purchase is emitted.
            repo.observe(id).collectLatest { inv ->
                if (inv == null) return@collectLatest
                current = inv
                // This prefers the plain phone over WhatsApp, the reverse of whatsapp(), and gives
                // an empty string when there is no supplier.
                val phone = withContext(Dispatchers.IO) {
                    inv.supplierId?.let { suppliers.getById(it) }?.let { c ->
                        c.phone.ifBlank { c.whatsapp }
                    }.orEmpty()
                }
                extra.update { it.copy(phone = phone) }
                // Runs after `current` is set, so the redrawn document uses this emission.
                engine.redraw()
            }
        }
        viewModelScope.launch {
            // Any failure is swallowed and payments keep their default; isNull checks turn JSON
            // nulls into empty strings.
            runCatching { repo.detail(id) }.getOrNull()?.optJSONArray("payments")?.let { arr ->
                extra.update {
                    // Unlisted methods become readable text, e.g. "cash_on_delivery" becomes "Cash
                    // on delivery".
                    it.copy(payments = (0 until arr.length()).map { i ->
                        val p = arr.getJSONObject(i)
                        PayHistory(
                            number = if (p.isNull("number")) "" else p.optString("number"),
                            date = if (p.isNull("date")) "" else p.optString("date"),
                            // Known methods get a fixed label, others are turned into readable text.
                            method = when (val m = if (p.isNull("method")) "" else p.optString("method")) {
                                "" -> ""
                                "bank_transfer" -> "Bank Transfer"
                                "upi" -> "UPI"
                                else -> m.replace('_', ' ')
                                    .replaceFirstChar { ch -> ch.uppercase() }
                            },
                            amount = p.optString("amount", "0").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                        )
                    })
                }
            }
        }
    }

    /** Cancels the bill when kind is "cancel", deletes it otherwise. */
    fun run(kind: String, reason: String = "") {
        // Setting busy before launching makes a second tap return here instead of sending a second
        // request.
        if (engine.busy.value) return
        engine.busy.value = true
        viewModelScope.launch {
            // A null result is treated as failure.
            val r = serverCall { if (kind == "cancel") repo.cancel(id, reason) else repo.delete(id) }
            // Busy is cleared whether or not the call succeeded.
            engine.busy.value = false
            if (r != null) {
                engine.message.value =
                    if (kind == "cancel") R.string.bill_cancelled else R.string.bill_deleted
                // Only a successful call marks the screen closed.
                extra.update { it.copy(closed = true) }
            }
        }
    }

    fun whatsapp() {
        val inv = current ?: return
        viewModelScope.launch {
            // Phone is null when there is no supplier and is passed on as it is.
            val phone = inv.supplierId?.let { suppliers.getById(it) }?.let { c ->
                c.whatsapp.ifBlank { c.phone }
            }
            // Falls back to Brand.NAME when there is no active business.
            val shop = business.activeBusiness.first()?.name ?: Brand.NAME
            engine.whatsapp(
                phone,
                context.getString(
                    R.string.whatsapp_caption, context.getString(R.string.purchase_title),
                    inv.number, shop, IndianCurrency.format(inv.grandTotal.toDouble(), true),
                ),
            )
        }
    }
}
