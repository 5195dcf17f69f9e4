/*
 * Backs the detail screen for one customer or supplier, picked by the saved "id" argument.
 * Repository flows for parties, invoices, purchases, feed rows and dues are combined with a
 * private mutable `Local` state into one `uiState`. UI events write to `Local` or to the receive
 * and export controllers, and that change re-emits `uiState`. Server work (detail fetch, share
 * link, edit save, delete) runs in `viewModelScope`. It raises `busy` or `detailLoading` in
 * `Local` around each call and writes the result back. The init block fetches the server detail
 * once, and the edit form prefers that detail when it is present.
 */
package com.evtano.app.ui.screens.parties

import android.content.Context
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.data.repository.FeedKind
import com.evtano.app.data.repository.FeedRepository
import com.evtano.app.data.repository.FeedRow
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.ui.screens.due.ReceiveController
import com.evtano.app.ui.screens.due.ReceiveForm
import com.evtano.app.ui.screens.home.FeedRange
import com.evtano.app.ui.screens.sale.CustomerForm
import com.evtano.app.ui.screens.sale.PartyFormLogic
import com.evtano.app.utils.IndianStates
import com.evtano.app.utils.PincodeLookup
import com.evtano.app.utils.export.ExportController
import com.evtano.app.utils.export.ReportTables
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class PartyDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val sales: SaleRepository,
    invoices: InvoiceRepository,
    purchases: PurchaseRepository,
    feed: FeedRepository,
    private val dues: DueRepository,
    private val writer: BooksWriter,
    private val business: BusinessRepository,
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * `checkNotNull` throws when the navigation argument "id" is absent, so the ViewModel cannot
     * exist without a party id. Every filter below matches against this id.
     */
    val partyId: String = checkNotNull(savedStateHandle.get<String>("id"))

    /**
     * Screen-only state that no repository supplies. The `range` default is read from
     * `PartyDetailUiState`'s own default, so the initial emission and the fallback state agree.
     */
    private data class Local(
        val tab: Int = 0,
        val range: FeedRange = PartyDetailUiState().range,
        val detail: PartyDetail? = null,
        val detailLoading: Boolean = false,
        val detailFailed: Boolean = false,
        val form: CustomerForm? = null,
        val confirmDelete: Boolean = false,
        val deleted: Boolean = false,
        val busy: Boolean = false,
    )

    /**
     * `rows` and `uiState` both combine this flow, so one update can re-filter the feed and
     * rebuild the screen state.
     */
    private val local = MutableStateFlow(Local())

    /** Receipt capture for this party's dues. */
    val receive = ReceiveController(dues, viewModelScope, context)

    /** PDF/Excel statement export. */
    val exporter = ExportController(context, viewModelScope, business)

    /** Customer or supplier by id (single source of truth for the party itself). */
    private val party: Flow<Customer?> = combine(sales.customers, sales.suppliers) { c, s ->
        c.firstOrNull { it.id == partyId } ?: s.firstOrNull { it.id == partyId }
    }

    /** Outstanding amounts: due invoice balances for a customer (first), positive purchase
     *  balances for a supplier (second). */
    private val balance: Flow<Pair<BigDecimal, BigDecimal>> = combine(invoices.invoices, purchases.purchases) { inv, pur ->
        inv.filter { it.customerId == partyId && it.status == InvoiceStatus.DUE }
            .fold(BigDecimal.ZERO) { a, i -> a + i.balance } to
            pur.filter { it.supplierId == partyId }
                .fold(BigDecimal.ZERO) { a, p -> a + p.balance.max(BigDecimal.ZERO) }
    }

    /** Feed rows (no expenses) for this party in the chosen date range. */
    private val rows: Flow<List<FeedRow>> = combine(feed.all, local) { all, l ->
        val today = LocalDate.now()
        // A null `days` means month-to-date. On the 17th the start is the 1st; with `days` = 30
        // the start is 30 days before today.
        val start = l.range.days?.let { today.minusDays(it) } ?: today.withDayOfMonth(1)
        // `!isBefore(start)` keeps rows dated exactly on the start day. Expense rows are dropped
        // whatever their party.
        all.filter { it.partyId == partyId && it.kind != FeedKind.EXPENSE && !it.date.isBefore(start) }
    }

    /** Receipt form, pending message and export-busy flag, paired with this party's due entry. */
    private val money: Flow<Pair<Triple<ReceiveForm?, String?, Boolean>, DueCustomer?>> = combine(
        receive.form,
        combine(receive.message, exporter.error) { m, e -> m ?: e },
        exporter.busy,
        dues.dues,
    ) { form, message, exportBusy, all ->
        Pair(Triple(form, message, exportBusy), all.firstOrNull { it.customer.id == partyId })
    }

    /**
     * `combine` emits only after all five sources have emitted once, so the default
     * `PartyDetailUiState()` shows until then. `WhileSubscribed(5_000)` keeps the upstream running
     * for five seconds after the last collector leaves.
     */
    val uiState: StateFlow<PartyDetailUiState> = combine(party, balance, rows, local, money) { c, bal, rowsList, l, dueState ->
        val (form, message, exportBusy) = dueState.first
        // Only the exact kind "SUPPLIER" counts as a supplier. Any other kind, or a party not yet
        // found, uses the customer balance `bal.first`.
        val supplier = c?.kind == "SUPPLIER"
        PartyDetailUiState(
            loading = false,
            party = c,
            isSupplier = supplier,
            balance = if (supplier) bal.second else bal.first,
            tab = l.tab,
            range = l.range,
            rows = rowsList,
            detail = l.detail,
            detailLoading = l.detailLoading,
            detailFailed = l.detailFailed,
            form = l.form,
            confirmDelete = l.confirmDelete,
            deleted = l.deleted,
            busy = l.busy || exportBusy,
            receive = form,
            due = dueState.second,
            message = message,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PartyDetailUiState())

    /**
     * Starts the detail fetch at creation, so `tab(1)` usually finds a detail or a running
     * request.
     */
    init { loadDetail() }

    /** Fetch the party's server detail; also the Retry entry point. Sets `detailLoading`
     *  while the request runs and keeps the previous detail on failure. */
    fun loadDetail() {
        // Set synchronously before the launch, so an immediate `tab(1)` sees `detailLoading` and
        // does not start a second request.
        local.update { it.copy(detailLoading = true, detailFailed = false) }
        viewModelScope.launch {
            // Any exception from the request or from `PartyDetail.of` becomes null, which is
            // treated as failure.
            val d = runCatching { PartyDetail.of(writer.party(partyId)) }.getOrNull()
            // On failure the old detail stays and `detailFailed` turns true. On success the flag
            // clears.
            local.update { it.copy(detail = d ?: it.detail, detailLoading = false, detailFailed = d == null) }
        }
    }

    fun tab(i: Int) {
        local.update { it.copy(tab = i) }
        // "Full details" is tab 1: fetch the server field-set the first time it opens.
        if (i == 1 && local.value.detail == null && !local.value.detailLoading) loadDetail()
    }
    /**
     * Writing `range` into `local` makes `rows` recompute with the new start date.
     */
    fun range(r: FeedRange) = local.update { it.copy(range = r) }
    /**
     * Both sources feed the single `message` field, so both are cleared together.
     */
    fun consumeMessage() { receive.consumeMessage(); exporter.consumeError() }

    /**
     * Share this ledger as a link: the server returns a URL for the party's ledger, which
     * goes into a text shared through the system chooser.
     */
    fun shareLedger() {
        val cu = uiState.value.party ?: return
        // Any running busy operation (save, delete, another share) blocks the share.
        if (local.value.busy) return
        // Raised before the launch so a second tap in the same frame is rejected by the check
        // above.
        local.update { it.copy(busy = true) }
        viewModelScope.launch {
            val url = serverCall {
                tools.post("parties/$partyId/share-ledger", JSONObject().put("action", "enable"))
                    .optString("url")
            }
            // `busy` clears whatever the server returned, before the result is checked.
            local.update { it.copy(busy = false) }
            // A missing URL, a blank one or the literal text "null" ends the share silently.
            if (url.isNullOrBlank() || url == "null") return@launch
            // Business name, or the app name when it is blank.
            val bizName = business.activeBusiness.first()?.name.orEmpty()
                .ifBlank { context.getString(R.string.app_name) }
            val text = context.getString(R.string.share_ledger_text, cu.name, bizName, url)
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
            // Starting an activity from the application context needs `FLAG_ACTIVITY_NEW_TASK`.
            // `runCatching` drops a failure to show the chooser.
            runCatching {
                context.startActivity(
                    Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
    }

    /**
     * Passes the party's due entry, which is null when the party has nothing due.
     */
    fun openReceive() = receive.open(uiState.value.due)

    /**
     * `listOfNotNull` turns a missing due entry into an empty list.
     */
    fun saveReceive() = receive.save(listOfNotNull(uiState.value.due))

    /** Export the party's ledger statement as PDF or Excel through [exporter]. */
    fun exportStatement(excel: Boolean): Job = viewModelScope.launch {
        // Takes one snapshot of the ledger. A null ledger ends the export without an error
        // message.
        val ledger = dues.ledger(partyId).first() ?: return@launch
        // `LocalDate.toString` gives yyyy-MM-dd, so statements from different days get different
        // file names.
        exporter.export(
            table = { ReportTables.partyStatement(ledger) },
            fileName = "Statement ${ledger.customer.name} ${LocalDate.now()}",
            excel = excel,
        )
    }

    fun openEdit() {
        val cu = uiState.value.party ?: return
        val d = local.value.detail
        // Prefer the server detail; fall back to the `customers` row while the detail is missing.
        val stateCode = d?.billingStateCode.orEmpty().ifBlank { cu.stateCode }
        // `indexOfFirst` gives -1 for an unknown or blank code, which then falls back to the
        // form's default state index.
        val stateIndex = IndianStates.all.indexOfFirst { it.code == stateCode }
        // The phone is normalised the same way as typed input, so a prefill compares equal to the
        // same value typed by hand.
        val phone = PartyFormLogic.phone(d?.phone ?: cu.phone)
        val wa = PartyFormLogic.phone(d?.whatsapp.orEmpty())
        // The sheet opens prefilled even while the server detail is missing, using the `customers`
        // row.
        local.update { l ->
            l.copy(
                form = CustomerForm(
                    name = cu.name,
                    phone = phone,
                    whatsapp = wa,
                    sameWhatsapp = wa.isBlank() || wa == phone,
                    email = d?.email ?: cu.email,
                    gstin = d?.gstin ?: cu.gstin.orEmpty(),
                    address = d?.billingLine1 ?: cu.address,
                    pincode = d?.billingPin ?: cu.pincode,
                    city = d?.billingCity ?: cu.city,
                    stateIndex = if (stateIndex >= 0) stateIndex else CustomerForm().stateIndex,
                ),
            )
        }
    }

    /**
     * Discards all unsaved edits.
     */
    fun closeForm() = local.update { it.copy(form = null) }

    // ── Edit-form events ──
    private fun pf(block: (CustomerForm) -> CustomerForm) =
        local.update { l -> l.copy(form = l.form?.let(block)) }
    /**
     * Every `pf*` handler goes through `pf`, which changes nothing while no form is open. Typing a
     * name also clears its error.
     */
    fun pfName(v: String) = pf { it.copy(name = v, nameError = false) }
    fun pfPhone(v: String) = pf { it.copy(phone = PartyFormLogic.phone(v)) }
    fun pfWhatsapp(v: String) = pf { it.copy(whatsapp = PartyFormLogic.phone(v)) }
    fun pfSameWhatsapp(v: Boolean) = pf { it.copy(sameWhatsapp = v) }
    fun pfEmail(v: String) = pf { it.copy(email = v.trim()) }
    fun pfAddress(v: String) = pf { it.copy(address = v) }
    fun pfArea(v: String) = pf { it.copy(area = v) }
    fun pfCity(v: String) = pf { it.copy(city = v) }
    fun pfState(index: Int) = pf { it.copy(stateIndex = index) }
    fun pfGstin(v: String) = pf { PartyFormLogic.gstin(it, v) }
    fun pfPincode(v: String) {
        // Keeps digits only, at most six: "560 0012" becomes "560001".
        val typed = v.filter { it.isDigit() }.take(6)
        // The raw text goes to `pincodeTyped`, and the digit-only copy is used only to trigger the
        // lookup.
        pf { PartyFormLogic.pincodeTyped(it, v) }
        // A full 6-digit pincode triggers a lookup whose result fills the form.
        if (typed.length == 6) {
            viewModelScope.launch {
                // If the sheet closes before the lookup returns, both `pf` calls do nothing.
                pf { it.copy(pinLoading = true) }
                val info = PincodeLookup.lookup(typed)
                pf { PartyFormLogic.pincodeResult(it, typed, info) }
            }
        }
    }

    /** Save the edit via [SaleRepository.addCustomer], keeping this party's id. */
    fun saveForm(): Boolean {
        val f = local.value.form ?: return false
        // A blank name flags the field and starts no request.
        if (f.name.isBlank()) { pf { it.copy(nameError = true) }; return false }
        val cu = uiState.value.party ?: return false
        // The current party's kind is reused, so a supplier stays a supplier after the edit.
        val customer = PartyFormLogic.toCustomer(f, cu.kind).copy(id = partyId)
        local.update { it.copy(busy = true) }
        viewModelScope.launch {
            val id = serverCall { sales.addCustomer(customer) }
            // Close the sheet only on success; on failure keep the typed values.
            local.update { it.copy(busy = false, form = if (id != null) null else it.form) }
            if (id != null) loadDetail() // reload the saved values
        }
        // `true` means the save was started, not that it succeeded. The result arrives later
        // through `form` and `busy`.
        return true
    }

    fun askDelete(on: Boolean) = local.update { it.copy(confirmDelete = on) }
    fun delete() {
        // The confirmation closes and `busy` rises before the request starts.
        local.update { it.copy(confirmDelete = false, busy = true) }
        viewModelScope.launch {
            // Success is any non-null result from `serverCall`.
            val ok = serverCall { writer.deleteParty(partyId) } != null
            local.update { it.copy(busy = false, deleted = ok) } // always exit busy — never pinned loading
        }
    }
}
