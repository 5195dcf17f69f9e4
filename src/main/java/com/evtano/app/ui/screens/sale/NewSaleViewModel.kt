/*
 * Holds the in-progress sale or quotation as one MutableStateFlow of SaleDraft and turns every
 * user intent into a draft.update. uiState recomputes GST totals, TCS, search results and the line
 * preview from that draft, the product and party flows and the TCS options. Three init blocks load
 * TCS rules, follow the selected customer for party prices, and seed the draft from an edit, a
 * copy, a quotation conversion or a fresh number. Saving snapshots the draft, builds an Invoice or
 * Quotation from the calculator totals, sets the saving flag and runs the server call in
 * viewModelScope; a low-stock exception parks the status in pendingStatus until confirmLowStock.
 * Locally created parties and products keep non-numeric ids until resolveParty and resolveLines
 * push them and rewrite the draft.
 */
package com.evtano.app.ui.screens.sale

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.QuotationStatus
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.domain.gst.GstCalculator
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.domain.gst.GstLineInput
import com.evtano.app.domain.gst.TaxMode
import com.evtano.app.utils.Fuzzy
import com.evtano.app.utils.PincodeLookup
import com.evtano.app.utils.TaxSettings
import com.evtano.app.utils.WebPrefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Unit and GST rate choices. */
val UNITS = listOf("Pcs", "Nos", "Box", "Mtr", "Kg", "Ltr", "Set", "Pkt", "Roll", "Bundle")
/**
 * Built from strings so each rate keeps its exact decimal value, for example 0.25, rather than a
 * binary double approximation.
 */
val GST_RATES: List<BigDecimal> =
    listOf("0", "0.25", "3", "5", "12", "18", "28").map(::BigDecimal)

/**
 * Hilt supplies the repositories and the SavedStateHandle. The navigation arguments read from the
 * handle below decide, for the ViewModel's lifetime, which kind of document is worked on and how
 * the draft is seeded.
 */
@HiltViewModel
class NewSaleViewModel @Inject constructor(
    saved: SavedStateHandle,
    private val repository: SaleRepository,
    internal val invoices: InvoiceRepository,
    internal val quotations: QuotationRepository,
    private val settings: TaxSettings,
    private val businesses: BusinessRepository,
    internal val tools: ToolsRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    // Read once at construction. Its stateCode is the seller side of every GST calculation in
    // totalsNoTcs and the last fallback for the place of supply.
    private val seller = repository.seller()

    /** Party-specific prices for the selected customer. */
    internal val partyPrices = MutableStateFlow<Map<String, BigDecimal>>(emptyMap())

    /** Active TCS rules; empty unless the tax config's `tcs_on` flag is on. */
    private val tcsOptions = MutableStateFlow<List<TcsOption>>(emptyList())

    /** Pending TCS parsed from an edited bill; applied once tcsOptions load. */
    private var tcsFromEdit: JSONObject? = null

    /** Set when this screen was opened from a quotation: the draft is pre-filled from that quotation. */
    private val fromQuote = saved.get<String>("fromQuote")?.takeIf { it.isNotBlank() }

    /** When set, this screen edits an existing invoice or quotation. */
    internal val editId = saved.get<String>("edit")?.takeIf { it.isNotBlank() }

    /** When set, this invoice is loaded as a pre-filled copy. */
    private val copyId = saved.get<String>("copy")?.takeIf { it.isNotBlank() }

    /** When set, pre-select this customer. */
    private val partyId = saved.get<String>("party")?.takeIf { it.isNotBlank() }

    /** Set when this screen works on a quotation-type document rather than an invoice. */
    private val isQuote = saved.get<String>("quote") == "1"
    // Quotation-type screens take their doc type from the doc argument, and invoices use
    // DocType.ESTIMATE. This class reads forSupplier from it and passes it to the UI state.
    private val docType = if (isQuote) DocType.of(saved.get<String>("doc")) else DocType.ESTIMATE

    // Started eagerly so that productsFlow.value is already filled when quickAdd, scanned,
    // editorPick and profitRows read it synchronously.
    private val productsFlow = repository.products.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    // Supplier doc types list suppliers instead of customers. selectCustomer and the seeding code
    // look parties up in this list by id.
    private val customersFlow = (if (docType.forSupplier) repository.suppliers else repository.customers)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // Single source of truth for the screen. Every intent changes it through update, whose atomic
    // compare-and-set keeps concurrent coroutine writes from overwriting each other.
    private val draft = MutableStateFlow(SaleDraft())

    init {   // load active TCS rules for invoices only (not quotations)
        if (!isQuote) viewModelScope.launch {
            // A failed or missing config read gives null, which leaves tcsOptions empty and so
            // turns TCS off for the screen.
            val cfg = runCatching { tools.get("tax-config") }.getOrNull()
            if (cfg?.optBoolean("tcs_on") == true) {
                val arr = cfg.optJSONArray("tcs")
                // Each rule's rate is parsed from a string. An unparsable rate becomes zero, so
                // that section computes a TCS of 0.
                tcsOptions.value = (0 until (arr?.length() ?: 0)).map { i ->
                    val o = arr!!.getJSONObject(i)
                    TcsOption(o.optInt("k"), o.optString("rate").toBigDecimalOrNull()
                        ?: java.math.BigDecimal.ZERO, o.optString("label"), o.optString("name"))
                }
                // Covers the case where loadForEdit stored tcsFromEdit before these options
                // arrived. When the options are already loaded, loadForEdit applies it itself.
                tcsFromEdit?.let(::applyTcsFromEdit)
            }
        }
    }

    // Reload party prices whenever the selected customer changes — sales only
    // (not supplier bills).
    init {
        // Each distinct customer id starts a new child coroutine running
        // PartyPricesCollector.emit. distinctUntilChanged skips draft updates that keep the same
        // customer.
        if (!docType.forSupplier) viewModelScope.launch {
            CustomerIdFlow(draft).distinctUntilChanged().collect { customerId ->
                launch { PartyPricesCollector(this@NewSaleViewModel, this).emit(customerId) }
            }
        }
    }

    // Seed the draft: load the document being edited or copied, or start a new
    // one with the next number and the business terms (pre-filled from a quotation
    // when converting), then pre-select the requested party.
    init {
        viewModelScope.launch {
            // Awaited before any branch below, so every load and numbering call runs after it.
            repository.ensureSeeded()
            // The order of checks matters. An edit id with the quote flag loads a quotation, and
            // without the flag it loads an invoice. A copy id is only looked at when there is no
            // edit id.
            if (editId != null && isQuote) {
                loadQuoteForEdit(editId)
                return@launch
            }
            if (editId != null) {
                loadForEdit(editId)
                return@launch
            }
            if (copyId != null) {
                loadCopy(copyId)
                return@launch
            }
            // Quotation numbers are requested for this docType, and invoice numbers are requested
            // without one.
            val number = if (isQuote) quotations.nextNumber(docType) else invoices.nextNumber()
            val terms = businesses.activeBusiness.first()?.invoiceTerms ?: ""
            // A fromQuote id that resolves to no quotation falls back to a plain new draft.
            val quote = fromQuote?.let { quotations.get(it) }
            // Launched as a separate coroutine, so the discount-before-tax flag may arrive after
            // the draft update below.
            if (quote != null) loadDiscountMode(quote.id)
            draft.update { d ->
                if (quote != null) {
                    val quoteTerms = quote.terms.ifBlank { terms }
                    // Prefers the full party from the list. A party that is no longer listed is
                    // rebuilt from the name and state stored on the quotation, and a quotation
                    // without a customer id leaves the customer null.
                    val customer = customersFlow.value.firstOrNull { it.id == quote.customerId }
                        ?: quote.customerId?.let { id ->
                            Customer(id, quote.customerName, "", null, quote.customerStateCode, "")
                        }
                    // Fresh random ids give each draft row its own key, which totalsFor and
                    // persist use to match lines with their computed totals.
                    val lines = quote.lines.map { l ->
                        SaleLine(
                            UUID.randomUUID().toString(), l.productId, l.name, l.hsn, l.qty, l.unit,
                            l.rate, l.inclusive, l.discount, l.gstRate
                        )
                    }
                    // Bill-level discount is the quotation total less the per-line discounts.
                    val lineDiscounts = quote.lines.fold(BigDecimal.ZERO) { acc, l -> acc.add(l.discount) }
                    // Example: a quotation discount of 150 with line discounts of 50 and 30 gives
                    // a bill discount of 70. If the line discounts exceed the total, the result is
                    // clamped to 0. The converted draft keeps the new invoice number, not the
                    // quotation's.
                    d.copy(
                        customer = customer,
                        invoiceNo = number,
                        lines = lines,
                        discount = quote.discount.subtract(lineDiscounts).max(BigDecimal.ZERO),
                        notes = quote.notes,
                        terms = quoteTerms
                    )
                } else {
                    // Only a fresh draft that is not converted from a quotation can start in cash
                    // mode through cashStart.
                    d.copy(invoiceNo = number, terms = terms).cashStart()
                }
            }
            // Runs after seeding, so an explicit party argument overrides the quotation's
            // customer. An id that is not in the list leaves the draft customer as it is. Edit and
            // copy loads return before this step.
            partyId?.let { id ->
                val customer = (if (docType.forSupplier) repository.suppliers else repository.customers)
                    .first().firstOrNull { it.id == id }
                if (customer != null) draft.update { it.copy(customer = customer) }
            }
        }
    }

    // UI state combined from the draft, products, parties and TCS options.
    val uiState = combine(draft, productsFlow, customersFlow, tcsOptions) { d, products, customers, _ ->
        build(d, products, customers)
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000),
        build(draft.value, emptyList(), emptyList())
    )

    /** Pending products keyed by id. */
    private val pendingProducts = HashMap<String, Product>()

    /** Opens in Cash mode, fully paid, when the device's cash-sale
     *  preference is on (never for quotes). */
    private fun SaleDraft.cashStart(): SaleDraft {
        if (isQuote || !WebPrefs.cashSale(appContext)) return this
        return copy(paymentMode = PaymentMode.CASH, fullyPaid = true)
    }

    // A party-specific price for the selected customer wins over the product's list price. It only
    // affects lines added afterwards, because existing lines keep their stored rate.
    private fun priceFor(p: Product): BigDecimal = partyPrices.value[p.id] ?: p.price

    // Projects the draft into NewSaleUiState. It reads tcsOptions.value directly, which is why
    // uiState's combine includes tcsOptions even though the lambda ignores that argument.
    private fun build(
        d: SaleDraft,
        products: List<Product>,
        customers: List<Customer>,
    ): NewSaleUiState {
        // totalsFor already adds the TCS amount as an extra charge, and tcsAmt is computed
        // separately for display.
        val totals = totalsFor(d.lines, d)
        val opts = tcsOptions.value
        val tcsAmt = tcsFor(d)
        // Suggestions appear only while the line editor is open with showSuggestions set, which
        // happens after a name is typed.
        val matches =
            d.editor.takeIf { it?.showSuggestions == true }?.let { e ->
                Fuzzy.filter(products, e.name, 6) { listOf(it.name, it.hsn) }
            }
                ?: emptyList()
        val sellerState = seller.stateCode
        // Picker search: fuzzy over name, SKU, barcode and HSN, first 6 hits.
        val picker =
            if (d.quickQuery.isBlank()) {
                emptyList()
            } else {
                // take(6) caps the list, whatever Fuzzy.filter returns.
                Fuzzy.filter(products, d.quickQuery, 0) { listOf(it.name, it.sku, it.barcode, it.hsn) }.take(6)
            }
        // The round-off preference is read on every build, so a change made elsewhere shows on the
        // next draft change.
        val ro = WebPrefs.roundOff(appContext)
        // The full product list is handed to the UI only while the picker is open.
        val visible = if (d.picker) products else emptyList()
        // Live tax breakdown for the line being edited, without the bill discount.
        val previewBreak =
            d.editor?.let { e ->
                val probe = totalsFor(listOf(LineMath.probe(e)), d.copy(discount = BigDecimal.ZERO)).lines.firstOrNull()
                probe
            }
        return NewSaleUiState(
            d,
            totals,
            opts,
            tcsAmt,
            customers,
            matches,
            picker,
            ro,
            sellerState,
            previewBreak,
            visible,
            isQuote,
            editId != null,
            docType,
            fromQuote,
        )
    }

    /** TCS amount for the selected section: rate × base, rounded to 2
     *  places. Base is the taxable value when "taxable" is chosen, else the
     *  pre-TCS grand total before round-off. */
    private fun tcsFor(d: SaleDraft): BigDecimal {
        // No selected section, or a key missing from the loaded options, gives zero TCS.
        val option = d.tcsK?.let { k -> tcsOptions.value.firstOrNull { it.k == k } } ?: return BigDecimal.ZERO
        // Uses totalsNoTcs so the base leaves out TCS itself. Calling totalsFor here would
        // recurse, because totalsFor calls tcsFor.
        val totals = totalsNoTcs(d.lines, d)
        // Example: a grand total of 10,500.40 with a round-off of 0.40 gives a base of 10,500.00.
        // At a rate of 0.1 that is 10,500 × 0.1 / 100 = 10.50. A negative base is clamped to 0.
        val base = (if (d.tcsBase == "taxable") totals.taxableValue else (totals.grandTotal - totals.roundOff)).max(BigDecimal.ZERO)
        return base.multiply(option.rate).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
    }

    /** Selects a TCS section by key, or clears it (null). */
    fun setTcs(k: Int?) = draft.update { it.copy(tcsK = k) }

    // Any value other than "taxable" makes tcsFor use the pre-round-off grand total as its base.
    fun setTcsBase(b: String) = draft.update { it.copy(tcsBase = b) }

    /** Restores the TCS section of a loaded invoice, matched on rate and
     *  section label, and drops the old TCS charge lines. */
    private fun applyTcsFromEdit(j: JSONObject) {
        // A missing or unparsable rate leaves the draft untouched.
        val rate = j.optString("rate").toBigDecimalOrNull() ?: return
        // Matches on the numeric rate and the exact section label; compareTo ignores scale, so 0.1
        // equals 0.10. With no match, the old section is not restored and its charge rows stay in
        // the draft.
        val opt = tcsOptions.value.firstOrNull { it.rate.compareTo(rate) == 0 && it.label == j.optString("section") }
            ?: return
        draft.update {
            it.copy(
                tcsK = opt.k,
                tcsBase = j.optString("base").ifBlank { "total" },
                charges = it.charges.filterNot { ch -> ch.name == opt.name || ch.name == opt.name.take(40) || ch.name.startsWith("TCS @") },
            )
        }
    }

    // Full totals including TCS, used for display, for settling payments and for persisting.
    private fun totalsFor(
        lines: List<SaleLine>,
        d: SaleDraft,
    ): GstInvoiceResult = totalsNoTcs(lines, d, tcsFor(d))

    /** Invoice totals with [tcs] added as an extra charge; never calls
     *  tcsFor itself. */
    private fun totalsNoTcs(
        lines: List<SaleLine>,
        d: SaleDraft,
        tcs: BigDecimal = BigDecimal.ZERO,
    ): GstInvoiceResult {
        // Cart lines map one-to-one by id. Taxed charges with a positive value follow as exclusive
        // lines of quantity 1 with a chg: prefix, so their ids never equal a line id.
        val gstLines =
            lines
                .map {
                    GstLineInput(
                        id = it.id,
                        unitPrice = it.rate,
                        quantity = it.qty,
                        gstRate = it.gstRate,
                        lineDiscount = it.discount,
                        taxMode = if (it.inclusive) TaxMode.INCLUSIVE else TaxMode.EXCLUSIVE,
                    )
                } +
                d.charges
                    .filter { it.gstRate != null && it.value > BigDecimal.ZERO }
                    .map {
                        GstLineInput(
                            id = "chg:${it.id}",
                            unitPrice = it.value,
                            quantity = BigDecimal.ONE,
                            gstRate = it.gstRate!!,
                            taxMode = TaxMode.EXCLUSIVE,
                        )
                    }
        // The place of supply falls back from the explicit override, to the customer's state, to
        // the seller's own state. Untaxed charges and TCS are passed together as one extraCharges
        // sum; for example, charges of 50 and 20 with a TCS of 10 give 80.
        return GstCalculator.calculate(
            gstLines,
            sellerStateCode = seller.stateCode,
            placeOfSupplyCode = d.placeOfSupply ?: d.customer?.stateCode ?: seller.stateCode,
            billDiscount = d.discount,
            roundOff = d.roundOff ?: WebPrefs.roundOff(appContext),
            extraCharges =
                d.charges.filter { it.gstRate == null }.fold(BigDecimal.ZERO) {
                        sum,
                        c ->
                    sum + c.value
                } + tcs,
            billDiscountBeforeTax = d.discountBeforeTax,
        )
    }

    fun openSheet(s: SaleSheet) = draft.update { it.copy(sheet = s) }

    fun closeSheet() = draft.update { it.copy(sheet = null) }

    fun selectCustomer(id: String) =
        draft.update {
            // An id that is missing from the current list keeps the previous customer but still
            // closes the sheet.
            it.copy(customer = customersFlow.value.firstOrNull { c -> c.id == id } ?: it.customer, sheet = null)
        }

    // Negative input is clamped to zero, and the discount sheet closes on entry.
    fun setDiscount(v: BigDecimal) = draft.update { it.copy(discount = v.max(BigDecimal.ZERO), sheet = null) }

    fun setDiscountBeforeTax(on: Boolean) = draft.update { it.copy(discountBeforeTax = on) }

    // Notes are capped at 200 characters and terms at 5000. loadForEdit applies the same
    // 200-character cap to loaded notes.
    fun setNotes(v: String) = draft.update { it.copy(notes = v.take(200)) }

    fun setTerms(v: String) = draft.update { it.copy(terms = v.take(5000)) }

    fun showTerms(on: Boolean) =
        draft.update {
            // Hiding the terms also empties them, so a hidden terms block is saved as empty text.
            it.copy(showTerms = on, terms = if (on) it.terms else "")
        }

    // Sets andNew before saving so that the coroutine in persist starts a fresh bill. If
    // saveInvoice opens the payment sheet instead, the flag survives until choosePaymentAndSave
    // finishes the save.
    fun saveAndNew() {
        draft.update { it.copy(andNew = true) }
        saveInvoice()
        // Saving did not start (no sheet open, not saving): clear the flag
        // so a later normal save does not start a new bill.
        if (draft.value.sheet == null && !draft.value.saving) {
            draft.update { it.copy(andNew = false) }
        }
    }

    // Lines whose product has no purchase price, or is not in the list, count at zero cost.
    // Example: qty 3 at a purchase price of 40 gives a cost of 120.
    fun profitRows(): List<ProfitRow> =
        draft.value.lines.map { line ->
            val rate = productsFlow.value.find { it.id == line.productId }?.purchasePrice ?: BigDecimal.ZERO
            ProfitRow(line.name, line.qty, rate, line.qty * rate)
        }

    fun setPaymentMode(m: PaymentMode) =
        draft.update {
            it.copy(
                paymentMode = m,
                // Due ⇒ one blank payment row, not fully paid; any other
                // mode ⇒ one row in that mode, fully paid.
                payRows =
                    when (m) {
                        // PayRow defaults to mode CASH and an empty amount, so the DUE row carries
                        // no amount.
                        PaymentMode.DUE -> listOf(PayRow("p0"))
                        else -> listOf(PayRow("p0", m))
                    },
                fullyPaid = m != PaymentMode.DUE,
            )
        }

    // Each charge gets a random id. The charge intents and the chg: line ids are keyed on it.
    fun addCharge() = draft.update {
        it.copy(charges = it.charges + BillCharge(UUID.randomUUID().toString()))
    }
    fun chargeName(id: String, v: String) = draft.update {
        // The 40-character cap matches the truncation that applyTcsFromEdit checks when it strips
        // old TCS rows.
        it.copy(charges = it.charges.map { c -> if (c.id == id) c.copy(name = v.take(40)) else c })
    }
    fun chargeAmount(id: String, v: String) = draft.update {
        // Keeps digits and dots only, up to 10 characters; for example, "1,250.50" becomes
        // "1250.50".
        val digits = v.filter { ch -> ch.isDigit() || ch == '.' }.take(10)
        it.copy(charges = it.charges.map { c ->
            if (c.id == id) c.copy(amount = digits) else c
        })
    }
    // A null rate makes the charge part of the untaxed extraCharges sum. A rate makes it a taxed
    // line in totalsNoTcs.
    fun chargeTax(id: String, rate: BigDecimal?) = draft.update {
        it.copy(charges = it.charges.map { c ->
            if (c.id == id) c.copy(gstRate = rate) else c
        })
    }
    fun removeCharge(id: String) = draft.update {
        it.copy(charges = it.charges.filterNot { c -> c.id == id })
    }
    // Stores an explicit override. A null in the draft means the device preference applies.
    fun setRoundOff(on: Boolean) = draft.update { it.copy(roundOff = on) }

    // Keeps up to 12 characters of digits and dots. Typing any amount clears fullyPaid, so the
    // rows are taken exactly as entered.
    fun payAmount(id: String, v: String) = draft.update { current ->
        val digits = v.filter { it.isDigit() || it == '.' }.take(12)
        val updated = current.payRows.map { if (it.id == id) it.copy(amount = digits) else it }
        // Keep the header payment-mode chip in sync with the first entered
        // split row.
        val mode = updated.firstOrNull { it.value.signum() > 0 }?.mode
            ?: if (current.paymentMode == PaymentMode.DUE) null else current.paymentMode
        // Example: rows [UPI "", CASH "200"] make CASH the mode. When no row has a positive
        // amount, the mode stays as it was, except that DUE becomes null.
        current.copy(payRows = updated, paymentMode = mode, fullyPaid = false)
    }

    fun payMode(id: String, mode: PaymentMode) = draft.update {
        it.copy(payRows = it.payRows.map { r -> if (r.id == id) r.copy(mode = mode) else r })
    }

    // New split rows default to UPI and clear fullyPaid, because an extra row changes how the
    // total is split.
    fun addPayRow() = draft.update {
        it.copy(
            payRows = it.payRows + PayRow(UUID.randomUUID().toString(), PaymentMode.UPI),
            fullyPaid = false,
        )
    }

    fun removePayRow(id: String) = draft.update {
        // Never removes the only remaining row, which setFullyPaid's last() relies on.
        if (it.payRows.size <= 1) it else it.copy(payRows = it.payRows.filterNot { r -> r.id == id })
    }

    fun setFullyPaid(on: Boolean) = draft.update {
        if (!on) {
            // Turning fully paid off blanks every row's amount but keeps the rows and their modes.
            it.copy(
                fullyPaid = false,
                payRows = it.payRows.map { r -> r.copy(amount = "") },
            )
        } else {
            // Reduce (not wipe) the entry: keep the LAST row's mode and settle
            // the remaining balance on it.
            val grand = totalsFor(it.lines, it).grandTotal
            // Example: a grand total of 1000 with rows [UPI 300, CASH 50] sets the CASH row to
            // 700. The last row's own typed amount is ignored, and a negative remainder becomes 0.
            val others = it.payRows.dropLast(1)
                .fold(BigDecimal.ZERO) { acc, r -> acc.add(r.value) }
            val lastRow = it.payRows.last()
            val mode = lastRow.mode
            val keep = it.payRows.dropLast(1)
            val remainder = grand.subtract(others).max(BigDecimal.ZERO)
            // stripTrailingZeros followed by toPlainString turns 700.00 into "700" rather than
            // "7E+2".
            val lastAmt = remainder.stripTrailingZeros().toPlainString()
            it.copy(
                fullyPaid = true,
                payRows = keep + lastRow.copy(amount = lastAmt),
                paymentMode = mode,
            )
        }
    }
    // Date pickers close their sheet when a date is chosen.
    fun setDate(date: LocalDate) = draft.update { it.copy(date = date, sheet = null) }
    fun setValidTill(date: LocalDate) = draft.update { it.copy(validTill = date, sheet = null) }

    fun setDueDate(date: LocalDate) = draft.update { it.copy(dueDate = date, sheet = null) }
    fun setReference(value: String) = draft.update { it.copy(reference = value.take(100)) }
    fun setPlaceOfSupply(code: String) = draft.update { it.copy(placeOfSupply = code) }

    // Capped at 60 characters; build runs the picker search on this text.
    fun setQuickQuery(value: String) = draft.update { it.copy(quickQuery = value.take(60)) }

    fun quickAdd(productId: String) {
        // Unknown ids are ignored.
        val p = productsFlow.value.find { it.id == productId } ?: return
        draft.update { d ->
            val existing = d.lines.find { it.productId == p.id }
            // A product already in the cart has its quantity raised by one instead of getting a
            // second line.
            val newLines = if (existing != null) d.lines.map {
                if (it.id == existing.id) it.copy(qty = it.qty.add(BigDecimal.ONE)) else it
            } else d.lines + SaleLine(
                id = UUID.randomUUID().toString(), productId = p.id,
                name = p.name, hsn = p.hsn, qty = BigDecimal.ONE,
                unit = p.unit, rate = priceFor(p),
                inclusive = p.priceInclusive, discount = BigDecimal.ZERO, gstRate = p.gstRate,
            )
            // Clearing the query empties the picker results on the next build.
            d.copy(lines = newLines, quickQuery = "")
        }
    }

    // Barcode scan: add the product whose barcode or SKU matches the code,
    // otherwise flag an error on the draft.
    fun scanned(code: String) {
        val trimmed = code.trim()
        // Uses the trimmed code and matches barcode or SKU case-insensitively. The first product
        // in list order wins.
        val p = productsFlow.value.firstOrNull {
            it.barcode.equals(trimmed, true) || it.sku.equals(trimmed, true)
        }
        if (p != null) quickAdd(p.id)
        else draft.update { it.copy(errorMessage = R.string.no_item_for_barcode) }
    }

    fun openPicker() = draft.update { it.copy(picker = true, sheet = null) }

    fun closePicker() = draft.update { it.copy(picker = false) }

    // ---- Intents: cart --------------------------------------------------

    fun stepLine(id: String, delta: Int) = draft.update { d ->
        val line = d.lines.find { it.id == id } ?: return@update d
        // Example: qty 1 with delta -1 gives 0, which removes the line. Unlike changeQty, stepping
        // down can delete a line.
        val next = line.qty + BigDecimal(delta)
        d.copy(
            lines = if (next.signum() <= 0) d.lines.filterNot { it.id == id }
            else d.lines.map { if (it.id == id) it.copy(qty = next) else it },
        )
    }

    // Opens a blank editor first, because editorName does nothing while no editor is open. A
    // non-blank name also turns suggestions on.
    fun pickerCreate(name: String) {
        openEditor(null)
        if (name.isNotBlank()) editorName(name)
    }

    fun openLineMenu(id: String?) = draft.update { it.copy(menuLineId = id) }

    fun changeQty(id: String, delta: Int) = draft.update { d ->
        d.copy(
            lines = d.lines.map { line ->
                if (line.id != id) line
                else {
                    // Never drops below 1: qty 1 with delta -1 stays at 1.
                    val qty = (line.qty + BigDecimal(delta)).max(BigDecimal.ONE)
                    line.copy(qty = qty)
                }
            },
        )
    }

    // Also closes the line menu, which may have been open on the removed line.
    fun removeLine(id: String) = draft.update { d ->
        d.copy(lines = d.lines.filterNot { it.id == id }, menuLineId = null)
    }

    // ---- Intents: line editor ------------------------------------------

    /** Opens the editor sheet, pre-filled when editing an existing cart line. */
    fun openEditor(lineId: String?) = draft.update { d ->
        d.copy(
            editor = d.lines.find { it.id == lineId }?.let {
                // An id that is not in the cart, including null, opens a blank editor for a new
                // line.
                LineMath.fromLine(it, ::probeTotals)
            } ?: LineEditor(),
        )
    }

    fun closeEditor() = draft.update { it.copy(editor = null) }

    /** Typing the name unlinks any auto-ticked product. */
    fun editorName(value: String) = edit { it.copy(productId = null, name = value, showSuggestions = true) }

    // Keeps the typed name as a free-text line and hides the suggestions.
    fun editorUseTyped() = edit { it.copy(productId = null, showSuggestions = false) }

    fun editorPick(productId: String) = edit { e ->
        val product = productsFlow.value.find { it.id == productId } ?: return@edit e
        // Picking a product uses the party price when one is loaded.
        LineMath.pick(e, product, priceFor(product), ::probeTotals)
    }

    // Quantity, rate, tax mode, GST rate and discount percent all call resync with true. Only
    // editorDiscAmt passes false.
    fun editorQty(value: String) = edit { LineMath.resync(it.copy(qty = value), true, ::probeTotals) }

    fun editorUnit(value: String) = edit { it.copy(unit = value) }

    // Allows letters and digits only, at most 8 characters.
    fun editorHsn(value: String) = edit { it.copy(hsn = value.filter(Char::isLetterOrDigit).take(8)) }

    fun editorRate(value: String) = edit { LineMath.resync(it.copy(rate = value), true, ::probeTotals) }

    fun editorInclusive(value: Boolean) = edit { LineMath.resync(it.copy(inclusive = value), true, ::probeTotals) }

    fun editorGst(rate: BigDecimal) = edit { LineMath.resync(it.copy(gstRate = rate), true, ::probeTotals) }

    fun editorDiscPct(value: String) = edit { LineMath.resync(it.copy(discPct = value), true, ::probeTotals) }

    fun editorDiscAmt(value: String) = edit { LineMath.resync(it.copy(discAmt = value), false, ::probeTotals) }

    // The typed total goes through fromTypedTotal without the probe function.
    fun editorTotal(value: String) = edit { LineMath.fromTypedTotal(it, value) }

    /** Commits the line; [andNew] keeps the sheet open for the next item. */
    fun editorSave(andNew: Boolean): Boolean {
        // Returns false with no change when no editor is open.
        val editor = draft.value.editor ?: return false
        if (!editor.isValid) {
            // Invalid input only sets showErrors so the sheet can show the errors; nothing is
            // committed.
            edit { it.copy(showErrors = true) }
            return false
        }
        // A new product for an unlinked line is parked in [pendingProducts].
        val created = if (editor.productId == null) LineMath.newProduct(editor, false) else null
        created?.let { pendingProducts[it.id] = it }
        val line = LineMath.toLine(editor, editor.productId ?: created?.id)
        draft.update { d ->
            d.copy(
                lines = if (editor.lineId == null) {
                    d.lines + line
                } else {
                    d.lines.map { if (it.id == editor.lineId) line else it }
                },
                editor = if (andNew) LineEditor() else null,
            )
        }
        return true
    }

    /**
     * Totals are computed on a copy of the draft with no bill discount, and the live draft is left
     * unchanged.
     */
    internal fun probeTotals(lines: List<SaleLine>): GstInvoiceResult =
        totalsFor(lines, draft.value.copy(discount = BigDecimal.ZERO))

    // Applies block only while an editor is open. With a null editor the draft is returned
    // unchanged, so an edit never reopens a closed editor.
    private fun edit(block: (LineEditor) -> LineEditor) = draft.update { d ->
        d.copy(editor = d.editor?.let(block) ?: return@update d)
    }

    // ---- Intents: inline customer add -----------------------------------

    fun openCustomerForm(prefillName: String) = draft.update {
        // Closes any open sheet and starts the form with the given name.
        it.copy(sheet = null, customerForm = CustomerForm(name = prefillName))
    }

    fun closeCustomerForm() = draft.update { it.copy(customerForm = null) }

    // Follows the same rule as edit: it does nothing while the form is closed.
    private fun editCustomerForm(block: (CustomerForm) -> CustomerForm) = draft.update { d ->
        d.copy(customerForm = d.customerForm?.let(block) ?: return@update d)
    }

    // Editing the name clears the error that saveCustomerForm sets.
    fun cfName(v: String) = editCustomerForm { it.copy(name = v, nameError = false) }

    fun cfPhone(v: String) = editCustomerForm { it.copy(phone = PartyFormLogic.phone(v)) }

    fun cfWhatsapp(v: String) = editCustomerForm { it.copy(whatsapp = PartyFormLogic.phone(v)) }

    fun cfSameWhatsapp(v: Boolean) = editCustomerForm { it.copy(sameWhatsapp = v) }

    fun cfEmail(v: String) = editCustomerForm { it.copy(email = v.trim()) }

    fun cfAddress(v: String) = editCustomerForm { it.copy(address = v) }

    fun cfArea(v: String) = editCustomerForm { it.copy(area = v) }

    fun cfCity(v: String) = editCustomerForm { it.copy(city = v) }

    fun cfState(index: Int) = editCustomerForm { it.copy(stateIndex = index) }

    fun cfGstin(v: String) = editCustomerForm { PartyFormLogic.gstin(it, v) }

    // ---------------- Customer form ----------------

    fun cfPincode(v: String) {
        // Uses the same digit filter and 6-digit cap as pincodeTyped, so op equals the pincode
        // stored in the form.
        val op = v.filter { it.isDigit() }.take(6)
        editCustomerForm { PartyFormLogic.pincodeTyped(it, v) }
        // The lookup runs only for a complete 6-digit code. pincodeResult drops the answer if the
        // user has typed a different pincode in the meantime.
        if (op.length == 6) {
        viewModelScope.launch {
            editCustomerForm { f -> f.copy(pinLoading = true) }
            val r = PincodeLookup.lookup(op)
            editCustomerForm { f -> PartyFormLogic.pincodeResult(f, op, r) }
        }
        }
    }

    // ---------------- Save flow ----------------

    /** @return true if the customer was stored. The New Customer sheet does NOT persist — it stores the
     *  customer on the in-progress sale only. */
    fun saveCustomerForm(): Boolean {
        // Returns false when no form is open.
        val f = draft.value.customerForm ?: return false
        // A blank name sets nameError and keeps the form open.
        if (f.name.isBlank()) { editCustomerForm { c -> c.copy(nameError = true) }; return false }
        draft.update {
            // The new customer gets a local random id, and resolveParty pushes it when the
            // document is saved.
            it.copy(
                customer = PartyFormLogic.toCustomer(f, "CUSTOMER"),
                customerForm = null,
            )
        }
        return true
    }

    /** Save the invoice. If payment already resolved, persist immediately; otherwise open
     *  the unified payment sheet (the single payment section). */
    fun saveInvoice() {
        // Checks run in order: first a customer, then at least one line. Quotations skip all
        // payment handling.
        val d = draft.value
        if (d.customer == null) { draft.update { it.copy(errorMessage = R.string.select_customer_first) }; return }
        if (d.lines.isEmpty()) { draft.update { it.copy(errorMessage = R.string.add_at_least_one_item) }; return }
        if (isQuote) { persistQuotation(); return }

        // Payment was already resolved.
        if (d.paymentTouched) {
            // DUE when the bill is not fully paid and receivedTyped is below the grand total or
            // not positive; otherwise PAID. Example: with a grand total of 1000, receivedTyped
            // 1000 gives PAID, and 400 or 0 gives DUE.
            val status =
                if (!d.fullyPaid && (d.receivedTyped < totalsFor(d.lines, d).grandTotal || d.receivedTyped.signum() <= 0))
                    InvoiceStatus.DUE else InvoiceStatus.PAID
            persist(status, confirmLowStock = false)
            return
        }
        // Unresolved → open the unified payment sheet to resolve it.
        draft.update { it.copy(sheet = SaleSheet.PAYMENT) }
    }

    /** Sets the payment mode chosen on the payment sheet, closes the sheet and saves the invoice. */
    fun choosePaymentAndSave(mode: PaymentMode) {
        // setPaymentMode resets the rows to a single row in the chosen mode before saving.
        setPaymentMode(mode)
        draft.update { it.copy(sheet = null) }
        saveInvoice()
    }

    /** The payment entries to persist, as (method, amount) pairs with a positive amount. For
     *  "Fully paid" the last entry is adjusted so the entries sum to the grand total. */
    private fun editPayments(d: SaleDraft, grand: BigDecimal): List<Pair<String, BigDecimal>> {
        // Example: grand total 1000, fully paid, rows [UPI 300, CASH 200] give UPI 300 and CASH
        // 700. When not fully paid, rows keep their typed amounts, and zero entries are dropped.
        // The method is the row's webMethod when it came from a loaded invoice, otherwise the mode
        // name.
        val rows = d.payRows
        return rows.mapIndexed { i, r ->
            val amt = if (d.fullyPaid && i == rows.lastIndex) {
                grand.subtract(rows.dropLast(1).fold(BigDecimal.ZERO) { a, x -> a.add(x.value) }).max(BigDecimal.ZERO)
            } else r.value
            (r.webMethod ?: r.mode.name) to amt
        }.filter { it.second.signum() > 0 }
    }

    /**
     * The sheet opened because no payment was chosen, so closing it leaves payment untouched and
     * the next saveInvoice opens it again.
     */
    fun cancelPaymentSheet() { draft.update { it.copy(sheet = null) } }

    // Drafts need lines but no customer or payment, and they never ask for low-stock confirmation.
    fun saveDraft() {
        val d = draft.value
        if (d.lines.isEmpty()) { draft.update { it.copy(errorMessage = R.string.add_at_least_one_item) }; return }
        persist(InvoiceStatus.DRAFT, confirmLowStock = false)
    }

    fun confirmLowStock() {
        // Does nothing unless an earlier save failed with a low-stock warning.
        val pending = pendingStatus ?: return
        draft.update { it.copy(stockWarning = null) }
        // Repeats the same status and passes confirmLowStock as true to the save block.
        persist(pending, confirmLowStock = true)
    }

    fun dismissLowStock() = draft.update { it.copy(stockWarning = null) }

    // Builds the Invoice from a snapshot of the draft and fresh totals, then saves it in a
    // coroutine.
    private fun persist(status: InvoiceStatus, confirmLowStock: Boolean) {
        val d = draft.value
        // The saving flag blocks a second save while one is running.
        if (d.saving) return
        val totals = totalsFor(d.lines, d)
        // customerStateCode stores the effective place of supply, using the same fallback chain as
        // totalsNoTcs.
        val inv = Invoice(
            id = "",
            number = d.invoiceNo,
            customerId = d.customer?.id,
            customerName = d.customer?.name ?: "",
            customerStateCode = d.placeOfSupply ?: d.customer?.stateCode ?: seller.stateCode,
            date = d.date,
            paymentMode = d.paymentMode?.name ?: "",
            status = status,
            isGst = true,
            subtotal = totals.subtotal,
            discount = totals.discount,
            taxable = totals.taxableValue,
            cgst = totals.cgst,
            sgst = totals.sgst,
            igst = totals.igst,
            roundOff = totals.roundOff,
            grandTotal = totals.grandTotal,
            notes = d.notes,
            createdAt = 0L,
            lines = d.lines.map { l ->
                val lt = totals.lines.first { it.id == l.id }
                // Each line's tax is CGST + SGST + IGST + cess from the calculator. first throws
                // if the calculator returns no row for a line id.
                com.evtano.app.data.repository.InvoiceLine(
                    id = l.id, productId = l.productId, name = l.name, hsn = l.hsn,
                    qty = l.qty, unit = l.unit, rate = l.rate, inclusive = l.inclusive,
                    discount = l.discount, gstRate = l.gstRate,
                    taxable = lt.taxableValue, tax = lt.cgst + lt.sgst + lt.igst + lt.cess,
                    lineTotal = lt.lineTotal,
                )
            },
            dueDate = d.dueDate ?: d.date.plusDays(30),
            reference = d.reference,
            extraCharges = d.charges.filter { it.gstRate == null && it.value.signum() > 0 }.map { it.name to it.value }
                + listOfNotNull(tcsOptions.value.firstOrNull { it.k == d.tcsK }?.let { t ->
                    tcsFor(d).takeIf { it.signum() > 0 }?.let { t.name to it }
                }),
            taxedCharges = d.charges.filter { it.gstRate != null && it.value.signum() > 0 }.map { c ->
                InvoiceLine(
                    id = "", productId = null, hsn = "", unit = "", rate = c.value,
                    inclusive = false, discount = BigDecimal.ZERO,
                    name = c.name, qty = BigDecimal.ONE, taxable = c.value,
                    tax = BigDecimal.ZERO, gstRate = c.gstRate!!, lineTotal = c.value,
                )
            },
            // Payments: an edit takes them from editPayments, a fully paid new sale
            // sends none (autoPaid is set instead), otherwise one entry per payment
            // row that has an amount.
            payments = when {
                editId != null -> editPayments(d, totals.grandTotal)
                d.fullyPaid -> emptyList()
                else -> d.payRows.filter { it.value.signum() > 0 }
                    .map { (it.webMethod ?: it.mode.name) to it.value }
            },
            markPaid = d.fullyPaid && editId == null,
            roundOffEnabled = d.roundOff ?: WebPrefs.roundOff(appContext),
            terms = d.terms,
            fromDoc = fromQuote,
            tcs = d.tcsK?.let { k ->
                tcsFor(d).takeIf { it.signum() > 0 }?.let { Triple(k, d.tcsBase, it) }
            },
            discountBeforeTax = d.discountBeforeTax,
        )
        // Set before the launch, so a second tap already meets the guard above.
        draft.update { it.copy(saving = true) }
        viewModelScope.launch {
            val saved = try {
                // PersistSaveBlock gets the snapshot d rather than the live draft, so edits made
                // during the save do not change what is saved.
                serverCall { PersistSaveBlock(this@NewSaleViewModel, d, inv, confirmLowStock)() }
            } catch (e: BooksWriter.LowStockException) {
                // Remember the status and show the low-stock message.
                pendingStatus = status
                // Resets saving so the user can confirm or dismiss the warning and then save
                // again.
                draft.update { it.copy(saving = false, stockWarning = e.message) }
                return@launch
            }
            // Only a saved invoice that is not a draft marks its source quotation as converted.
            if (saved != null && fromQuote != null && status != InvoiceStatus.DRAFT) {
                quotations.markConverted(fromQuote, saved.id)
            }
            // This reads the current draft, not the snapshot, so an andNew set during the save
            // still applies. A null result leaves savedInvoiceId null and clears andNew.
            if (saved != null && draft.value.andNew) startNew()
            else draft.update { it.copy(saving = false, savedInvoiceId = saved?.id, andNew = false) }
        }
    }

    // Status of the save that hit a low-stock warning; confirmLowStock repeats the save with it.
    private var pendingStatus: InvoiceStatus? = null

    // Follows the same snapshot-and-guard pattern as persist, without payments, TCS, charges or
    // low-stock handling. Its state code ignores placeOfSupply.
    private fun persistQuotation() {
        val d = draft.value
        if (d.saving) return
        val totals = totalsFor(d.lines, d)
        val q = Quotation(
            id = "",
            number = d.invoiceNo,
            customerId = d.customer?.id,
            customerName = d.customer?.name ?: "",
            customerStateCode = d.customer?.stateCode ?: seller.stateCode,
            date = d.date,
            validTill = d.validTill,
            status = QuotationStatus.OPEN,
            convertedInvoiceId = null,
            subtotal = totals.subtotal,
            discount = totals.discount,
            taxable = totals.taxableValue,
            cgst = totals.cgst,
            sgst = totals.sgst,
            igst = totals.igst,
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
                    taxable = lt.taxableValue, tax = lt.cgst + lt.sgst + lt.igst + lt.cess,
                    lineTotal = lt.lineTotal,
                )
            },
        )
        draft.update { it.copy(saving = true) }
        viewModelScope.launch {
            // persistSavedQuotation resolves the party and the lines before it saves or updates
            // the quotation.
            val saved = serverCall { persistSavedQuotation(this@NewSaleViewModel, d, q) }
            // A null result clears saving and leaves savedInvoiceId null.
            draft.update { it.copy(saving = false, savedInvoiceId = saved?.id) }
        }
    }

        // Unlike a conversion, editing keeps the quotation's own number and date.
        private suspend fun loadQuoteForEdit(id: String) {
        val q = quotations.get(id) ?: return
        loadDiscountMode(id)
        draft.update {
            val itemLevel = q.lines.fold(BigDecimal.ZERO) { acc, ln -> acc.add(ln.discount) }
            // Uses the same split as conversion: the quotation discount less the line discounts,
            // clamped at 0.
            val scheme = q.discount.subtract(itemLevel).max(BigDecimal.ZERO)
            it.copy(
                customer = customersFlow.value.firstOrNull { c -> c.id == q.customerId }
                    ?: q.customerId?.let { id -> Customer(id, q.customerName, "", null, q.customerStateCode, "") },
                invoiceNo = q.number,
                date = q.date,
                validTill = q.validTill,
                lines = q.lines.map { l ->
                    SaleLine(UUID.randomUUID().toString(), l.productId, l.name, l.hsn, l.qty, l.unit,
                        l.rate, l.inclusive, l.discount, l.gstRate)
                },
                discount = scheme,
                notes = q.notes,
                terms = q.terms,
            )
        }
    }

    // Example: "1024" is a server id, while a UUID or a blank id is not.
    private fun isServerId(id: String?): Boolean =
        !id.isNullOrBlank() && id.all { it.isDigit() }

    /**
     * Pushes a party (customer / supplier) that only has a local, non-numeric id
     * to the server, swaps the draft to the returned copy, and returns it.
     * Server ids - and null - pass through untouched.
     */
    suspend fun resolveParty(c: Customer?): Customer? {
        if (c == null || isServerId(c.id)) return c
        // The returned copy replaces the draft customer, so a later save does not push the same
        // party again.
        val synced = repository.addCustomer(c)
        draft.update { it.copy(customer = synced) }
        return synced
    }

    /**
     * Same idea for item lines. Each line pointing at a pending, locally added
     * product gets that product pushed to the server; the draft lines and the
     * returned lines are rewritten onto the server-assigned product id.
     */
    suspend fun resolveLines(lines: List<InvoiceLine>): List<InvoiceLine> =
        lines.map { line ->
            val localId = line.productId
            // Lines whose product is not pending pass through unchanged.
            val pending = localId?.let { pendingProducts[it] } ?: return@map line
            val synced = repository.addProduct(pending)
            // Removed once pushed, so a later save does not create the product again.
            pendingProducts.remove(pending.id)
            // Rewrites every draft line that still points at the local product id.
            draft.update { d ->
                d.copy(lines = d.lines.map {
                    if (it.productId == pending.id) it.copy(productId = synced.id) else it
                })
            }
            line.copy(productId = synced.id)
        }

        // Called after the UI has handled savedInvoiceId, so each saved id is acted on once.
        fun consumeSaved() {
        draft.update { it.copy(savedInvoiceId = null) }
    }

        /**
     * Reads the document's discount_before_tax flag from the server and, when it
     * is set, turns discount-before-tax on in the draft. Failures leave it off.
     */
    private fun loadDiscountMode(docId: String) {
        // Only numeric ids are queried.
        if (!isServerId(docId)) return
        viewModelScope.launch {
            // Any failure reads as false. This method only ever turns the flag on, never off.
            val before = runCatching { invoices.detail(docId).optBoolean("discount_before_tax") }.getOrDefault(false)
            if (before) draft.update { it.copy(discountBeforeTax = true) }
        }
    }

    /**
     * Populates the whole draft from a saved invoice's detail JSON so the user can
     * tweak it. Lines, charges and payments get fresh row ids.
     */
    private suspend fun loadForEdit(id: String) {
        val json = serverCall { invoices.detail(id) }
        // A failed load shows an error and leaves the draft as it was.
        if (json == null) {
            draft.update { it.copy(errorMessage = R.string.api_failed_short) }
            return
        }
        val jl = json.optJSONArray("lines") ?: JSONArray()
        val all = (0 until jl.length()).map { jl.getJSONObject(it) }

        // Item rows and charge rows come from the same lines array and are split on is_charge.
        val lines = all.filter { !it.optBoolean("is_charge") }.map { o ->
            SaleLine(
                id = UUID.randomUUID().toString(),
                productId = o.optString("item_id").takeIf { it.isNotBlank() && it != "null" },
                name = o.optString("name"),
                hsn = if (o.isNull("hsn")) "" else o.optString("hsn"),
                qty = jsonDecimal(o, "qty"),
                unit = if (o.isNull("unit")) "" else o.optString("unit"),
                rate = jsonDecimal(o, "price"),
                inclusive = o.optBoolean("price_includes_tax"),
                discount = jsonDecimal(o, "discount"),
                gstRate = jsonDecimal(o, "tax_rate"),
            )
        }
        // Charge rows keep their tax rate, so they come back as taxed charges. The price is shown
        // as plain text, for example 50.00 becomes "50".
        val lineCharges = all.filter { it.optBoolean("is_charge") }.map { o ->
            BillCharge(UUID.randomUUID().toString(), o.optString("name"),
                jsonDecimal(o, "price").stripTrailingZeros().toPlainString(), jsonDecimal(o, "tax_rate"))
        }
        // Prefer the itemized charges list; fall back to the scalar `other_charges`
        // as a single "Other Charges" row.
        val cj = json.opt("charges")
        // charges may arrive as an array or as a string holding JSON. An unparsable string counts
        // as absent.
        val chargesArr: JSONArray? = when (cj) {
            is JSONArray -> cj
            is String -> runCatching { JSONArray(cj) }.getOrNull()
            else -> null
        }
        val chargeRows = jsonDecimal(json, "other_charges")
        val otherCharges: List<BillCharge> = when {
            // These rows carry no tax rate, so they return as untaxed charges.
            chargesArr != null -> (0 until chargesArr.length()).map { chargesArr.getJSONObject(it) }.map { o ->
                BillCharge(UUID.randomUUID().toString(), o.optString("name"),
                    jsonDecimal(o, "amount").stripTrailingZeros().toPlainString(), null)
            }
            chargeRows.signum() > 0 -> listOf(BillCharge(UUID.randomUUID().toString(), "Other Charges",
                chargeRows.stripTrailingZeros().toPlainString(), null))
            else -> emptyList()
        }
        val ja = json.optJSONArray("payments") ?: JSONArray()
        // Map each payment method to a tender mode: bank-like methods become BANK,
        // unknown ones CASH. The raw method is kept as the row reference.
        val payRows = (0 until ja.length()).map { ja.getJSONObject(it) }.map { o ->
            val m = o.optString("method")
            PayRow(
                UUID.randomUUID().toString(),
                when (m) {
                    "upi" -> PaymentMode.UPI
                    "card" -> PaymentMode.CARD
                    "bank_transfer", "cheque", "online" -> PaymentMode.BANK
                    else -> PaymentMode.CASH
                },
                jsonDecimal(o, "amount").stripTrailingZeros().toPlainString(),
                webMethod = m.takeIf { it.isNotBlank() },
            )
        }
        // Line discounts are subtracted below so that only the bill-level share is kept, as in the
        // quotation paths.
        val lineDiscount = lines.fold(BigDecimal.ZERO) { acc, l -> acc.add(l.discount) }
        // Stored before the draft is replaced. It is applied either at the end of this method or
        // by the TCS init block, whichever runs after the options have loaded.
        tcsFromEdit = json.optJSONObject("tcs")

        val custs = repository.customers.first()
        // A party id that is unknown but not blank is rebuilt from the invoice's party fields. A
        // blank id leaves the customer null.
        val partyId = jsonText(json, "party_id")
        val customer = custs.find { it.id == partyId } ?: if (partyId.isNotBlank()) Customer(
            partyId, jsonText(json, "party_name"),
            jsonText(json, "party_phone"), null,
            jsonText(json, "place_of_supply_code"), "",
        ) else null

        // Replaces the whole draft instead of updating it, so every field not set here returns to
        // its SaleDraft default. With no payments the mode is DUE with one empty row, and a
        // round_off of 0 leaves rounding to the device preference.
        draft.value = SaleDraft(
            customer = customer,
            invoiceNo = jsonText(json, "number"),
            date = runCatching { LocalDate.parse(jsonText(json, "date")) }.getOrDefault(LocalDate.now()),
            paymentMode = payRows.firstOrNull()?.mode ?: PaymentMode.DUE,
            lines = lines,
            discount = jsonDecimal(json, "discount").subtract(lineDiscount).max(BigDecimal.ZERO),
            discountBeforeTax = json.optBoolean("discount_before_tax"),
            notes = jsonText(json, "notes").take(200),
            dueDate = runCatching { LocalDate.parse(jsonText(json, "due_date")) }.getOrNull(),
            reference = jsonText(json, "reference"),
            placeOfSupply = jsonText(json, "place_of_supply_code").ifBlank { null },
            charges = otherCharges + lineCharges,
            roundOff = if (jsonDecimal(json, "round_off").signum() != 0) true else null,
            payRows = payRows.ifEmpty { listOf(PayRow("p0")) },
            terms = jsonText(json, "terms").replace("\r\n", "\n"),
        )
        if (tcsOptions.value.isNotEmpty()) tcsFromEdit?.let { applyTcsFromEdit(it) }
    }

    // A JSON null yields "" instead of whatever optString would return for it.
    private fun jsonText(json: JSONObject, key: String): String =
        if (json.isNull(key)) "" else json.optString(key, "")

    // Missing, null or unparsable values become zero.
    private fun jsonDecimal(json: JSONObject, key: String): BigDecimal =
        json.optString(key, "0").toBigDecimalOrNull() ?: BigDecimal.ZERO

    // Loads an existing sale, then turns it into a new one with a fresh number,
    // today's date and reset payments.
    private suspend fun loadCopy(id: String) {
        loadForEdit(id)
        // An empty load, whether failed or without items, is left as it is and gets no new number.
        if (draft.value.lines.isEmpty()) return
        // The copy gets a new number and today's date. Its due date is cleared, so persist falls
        // back to the date plus 30 days.
        val number = invoices.nextNumber()
        draft.update {
            it.copy(
                invoiceNo = number,
                date = LocalDate.now(),
                dueDate = null,
                payRows = listOf(PayRow("p0")),
            )
        }
    }

    // Called after a successful save-and-new. It starts a fresh draft with the next number, the
    // active business's terms and a one-shot invoice_saved message.
    private suspend fun startNew() {
        val number = invoices.nextNumber()
        val business: BusinessEntity? = businesses.activeBusiness.first()
        val terms = business?.invoiceTerms ?: ""
        draft.value = SaleDraft(
                invoiceNo = number,
                errorMessage = R.string.invoice_saved,
                terms = terms,
            ).cashStart()
    }

    // Clears the one-shot message after the UI has shown it.
    fun consumeError() {
        draft.update { it.copy(errorMessage = null) }
    }

    /** A profit-report line for one sold product. */
    data class ProfitRow(
        val name: String,
        val qty: BigDecimal,
        val purchase: BigDecimal,
        val cost: BigDecimal,
    )
}
