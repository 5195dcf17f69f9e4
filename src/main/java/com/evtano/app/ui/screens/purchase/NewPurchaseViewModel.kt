/*
 * Runs the screen that creates or edits a purchase bill. It keeps one PurchaseDraft in a
 * MutableStateFlow that every user action rewrites with update, and combines it with the product,
 * party and TCS option flows into NewPurchaseUiState through build. Totals are rebuilt from the
 * draft each time: GST from the seller's and the supplier's state codes, then transport, other
 * charges, TCS and rounding to a whole unit. At start it either rebuilds the draft from the server
 * detail of an existing bill, or takes the next number and may seed lines from an order and a
 * party from the arguments. savePurchase checks the draft, asks for a payment mode when none is
 * known, and then persist pushes any parties and items made only on the device before it writes
 * the bill. The TCS config and the edit detail load in separate coroutines, so the stored TCS is
 * applied by whichever of them finishes second.
 */
package com.evtano.app.ui.screens.purchase

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.PurchaseStatus
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.repository.Seller
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.domain.gst.GstCalculator
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.domain.gst.GstLineInput
import com.evtano.app.domain.gst.TaxMode
import com.evtano.app.ui.screens.sale.CustomerForm
import com.evtano.app.ui.screens.sale.LineEditor
import com.evtano.app.ui.screens.sale.LineMath
import com.evtano.app.ui.screens.sale.PartyFormLogic
import com.evtano.app.ui.screens.sale.PayRow
import com.evtano.app.ui.screens.sale.PaymentMode
import com.evtano.app.ui.screens.sale.SaleLine
import com.evtano.app.ui.screens.sale.TcsOption
import com.evtano.app.utils.Fuzzy
import com.evtano.app.utils.PincodeLookup
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Hilt supplies the SavedStateHandle, which carries the navigation arguments edit, fromPo and
 * party, along with the repositories.
 */
@HiltViewModel
class NewPurchaseViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: SaleRepository,
    internal val purchases: PurchaseRepository,
    private val tools: ToolsRepository,
    private val orders: QuotationRepository,
) : ViewModel() {

    /**
     * A blank argument counts as absent. When it is set, init calls loadForEdit, persist calls
     * update and editPayments, and markPaid is never sent.
     */
    internal val editId: String? = savedStateHandle.get<String>("edit")?.takeIf { it.isNotBlank() }
    /**
     * Order id used to seed lines, discount and notes for a new bill, and sent as fromDoc on save.
     * In edit mode init returns before it is read.
     */
    private val fromPo: String? = savedStateHandle.get<String>("fromPo")?.takeIf { it.isNotBlank() }

    /**
     * Read once at construction. Its stateCode is the home state for GST and the fallback place of
     * supply when no supplier is set.
     */
    private val seller: Seller = repository.seller()
    /**
     * Started eagerly so that quickAdd, scanned and editorPick can read .value directly instead of
     * collecting.
     */
    private val productsFlow: StateFlow<List<Product>> =
        repository.products.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * A purchase may name any party, so suppliers and customers form one list. Suppliers come
     * first, so firstOrNull prefers the supplier when ids repeat.
     */
    private val suppliersFlow: StateFlow<List<Customer>> =
        combine(repository.suppliers, repository.customers) { suppliers, customers -> suppliers + customers }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Stays empty until a tax-config with tcs_on loads. totalsFor treats a tcsK that is not in
     * this list as no TCS.
     */
    private val tcsOptions = MutableStateFlow<List<TcsOption>>(emptyList())

    /**
     * The only mutable screen state. uiState, totals and persist are all derived from it.
     */
    private val draft = MutableStateFlow(PurchaseDraft(isEdit = editId != null))
    /**
     * Holds the stored TCS from an edit load until the option list exists to match it against.
     */
    private var tcsFromEdit: JSONObject? = null

    init {
        viewModelScope.launch {
            // A failing config fetch is swallowed and leaves the screen without TCS options.
            val cfg = runCatching { tools.get("tax-config") }.getOrNull()
            if (cfg != null && cfg.optBoolean("tcs_on")) {
                val arr = cfg.optJSONArray("tcs")
                // When tcs is missing, arr is null and the range is 0 until 0, so the mapping body
                // never runs.
                val list = (0 until (arr?.length() ?: 0)).map { arr!!.getJSONObject(it) }
                    .map {
                        // An unparseable rate becomes zero. applyTcsFromEdit later matches options
                        // on rate and label.
                        TcsOption(
                            it.optInt("k"),
                            it.optString("rate").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                            it.optString("label"),
                            it.optString("name"),
                        )
                    }
                tcsOptions.value = list
                // Covers the case where loadForEdit finished first and has already parked the
                // stored TCS.
                tcsFromEdit?.let { applyTcsFromEdit(it) }
            }
        }
        viewModelScope.launch {
            repository.ensureSeeded()
            // An edit keeps the bill's own number and ignores the fromPo and party arguments.
            if (editId != null) { loadForEdit(editId); return@launch }
            // The number is set before the order loads, so the draft is numbered even when the
            // order is not found.
            val number = purchases.nextNumber()
            draft.update { it.copy(number = number) }
            // The order may set the supplier. A party argument read afterwards overrides it.
            fromPo?.let { loadFromOrder(it) }
            val prefill = savedStateHandle.get<String>("party")
            if (!prefill.isNullOrBlank()) {
                // Reads the first emission of both repository flows, because suppliersFlow may
                // still hold its initial empty list at this point.
                val existing = (repository.suppliers.first() + repository.customers.first())
                    .firstOrNull { it.id == prefill }
                if (existing != null) draft.update { it.copy(supplier = existing) }
            }
        }
    }

    /**
     * Passing null clears TCS.
     */
    fun setTcs(k: Int?) {
        draft.update { it.copy(tcsK = k) }
    }
    /**
     * Only the string "taxable" selects the taxable value as the base. Any other string makes
     * totalsFor use the pre-TCS bill total.
     */
    fun setTcsBase(b: String) {
        draft.update { it.copy(tcsBase = b) }
    }

    /**
     * Builds the UI state from its arguments and the current tcsOptions value, including the full
     * totals and the editor's line preview.
     */
    private fun build(
        d: PurchaseDraft,
        products: List<Product>,
        suppliers: List<Customer>,
    ): NewPurchaseUiState {
        val e = d.editor
        val totals = totalsFor(d)
        return NewPurchaseUiState(
            draft = d,
            totals = totals,
            suppliers = suppliers,
            suggestions =
                if (e != null && e.showSuggestions) {
                    // Returns up to six fuzzy matches on name, HSN or SKU while the editor is open
                    // and asking for suggestions.
                    Fuzzy.filter(products, e.name, 6) { listOf(it.name, it.hsn, it.sku) }
                } else {
                    emptyList()
                },
            editorTotals =
                e?.let {
                    // The editor's line is probed alone with no bill discount, so the preview
                    // shows figures for that line only.
                    gstFor(listOf(LineMath.probe(it)), d.supplier, BigDecimal.ZERO)
                        .lines
                        .firstOrNull()
                },
            products = if (d.picker) products else emptyList(),
            tcsOptions = tcsOptions.value,
        )
    }

    /**
     * The fourth combined value is unused, but combining tcsOptions makes a config load rebuild
     * the state that build reads from tcsOptions.value. The initial value uses empty lists until
     * the product and party flows emit.
     */
    val uiState: StateFlow<NewPurchaseUiState> =
        combine(draft, productsFlow, suppliersFlow, tcsOptions) { d, products, suppliers, _ ->
            build(d, products, suppliers)
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000),
                build(draft.value, emptyList(), emptyList()))

    // ── totals: bills to the SUPPLIER + seller, so GST follows that state ───
    private fun gstFor(
        lines: List<SaleLine>,
        supplier: Customer?,
        discount: BigDecimal,
        beforeTax: Boolean = false,
    ): GstInvoiceResult = GstCalculator.calculate(
        lines.map {
            // Each line keeps its own discount and inclusive flag. With no supplier, the place of
            // supply falls back to the seller's state, so both state codes match.
            GstLineInput(it.id, it.rate, it.qty, it.gstRate,
                lineDiscount = it.discount,
                taxMode = if (it.inclusive) TaxMode.INCLUSIVE else TaxMode.EXCLUSIVE)
        },
        seller.stateCode,
        supplier?.stateCode ?: seller.stateCode,
        billDiscount = discount,
        billDiscountBeforeTax = beforeTax,
    )

    /**
     * Example: pre 1180.40 with a 0.1% TCS on the total gives 1180.40 × 0.1 / 100 = 1.18040,
     * rounded to 1.18. withTcs is 1181.58, which rounds to 1182.00, so roundOff is 0.42.
     */
    private fun totalsFor(d: PurchaseDraft): PurchaseTotals {
        val gst = gstFor(d.lines, d.supplier, d.discount, d.discountBeforeTax)
        // Subtracting the calculator's own roundOff undoes its rounding, so the bill is rounded
        // only once, after the charges and TCS are added.
        val pre = gst.grandTotal.subtract(gst.roundOff).add(d.transport).add(d.other)
        // A tcsK that no longer matches any loaded option gives a TCS of zero.
        val tcsRow = d.tcsK?.let { k -> tcsOptions.value.firstOrNull { it.k == k } }
        val tcs = if (tcsRow != null) {
            val base = if (d.tcsBase == "taxable") gst.taxableValue else pre
            base.max(BigDecimal.ZERO).multiply(tcsRow.rate)
                .divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        } else BigDecimal.ZERO
        val withTcs = pre.add(tcs)
        // The second setScale only adds zero decimals, so it needs no rounding mode.
        val rounded = withTcs.setScale(0, RoundingMode.HALF_UP).setScale(2)
        return PurchaseTotals(gst, d.transport, d.other,
            rounded.subtract(withTcs).setScale(2, RoundingMode.HALF_UP), rounded, tcs)
    }

    /// Totals for an in-progress line — same math as the saved bill.
    internal fun probeTotals(lines: List<SaleLine>): GstInvoiceResult =
        gstFor(lines, draft.value.supplier, BigDecimal.ZERO)

    // ── header / sheets ───────────────────────────────────────────────────
    fun openSheet(sheet: PurchaseSheet) = draft.update { it.copy(sheet = sheet) }
    fun closeSheet() = draft.update { it.copy(sheet = null) }
    /**
     * An unknown id keeps the current supplier, but the sheet still closes.
     */
    fun selectSupplier(id: String) = draft.update {
        val s = suppliersFlow.value.firstOrNull { c -> c.id == id } ?: it.supplier
        it.copy(supplier = s, sheet = null)
    }
    /**
     * The supplier bill number is capped at 30 characters.
     */
    fun setSupplierBillNo(v: String) = draft.update { it.copy(supplierBillNo = v.take(30)) }
    /**
     * Negative amounts are clamped to zero. The same clamp applies to transport and other charges.
     */
    fun setDiscount(value: BigDecimal) =
        draft.update { it.copy(discount = value.max(BigDecimal.ZERO), sheet = null) }
    fun setDiscountBeforeTax(on: Boolean) = draft.update { it.copy(discountBeforeTax = on) }
    fun setTransport(value: BigDecimal) =
        draft.update { it.copy(transport = value.max(BigDecimal.ZERO), sheet = null) }
    fun setOther(value: BigDecimal) =
        draft.update { it.copy(other = value.max(BigDecimal.ZERO), sheet = null) }
    /**
     * The 200-character cap matches the take(200) applied when an edit or an order loads.
     */
    fun setNotes(value: String) = draft.update { it.copy(notes = value.take(200)) }
    fun setPaymentMode(mode: PaymentMode) = draft.update { it.copy(paymentMode = mode) }
    fun setDate(date: LocalDate) = draft.update { it.copy(date = date, sheet = null) }

    // ── picker modal ──────────────────────────────────────────────────────
    fun openPicker() = draft.update { it.copy(picker = true, menuLineId = null) }
    fun closePicker() = draft.update { it.copy(picker = false) }
    /**
     * A step that brings quantity to zero or below drops the line. changeQty floors at 1 instead.
     * An unknown id leaves the draft unchanged.
     */
    fun stepLine(id: String, delta: Int) = draft.update { d ->
        val line = d.lines.firstOrNull { it.id == id } ?: return@update d
        val qty = line.qty.add(BigDecimal(delta))
        val lines = if (qty.signum() <= 0) d.lines.filter { it.id != id }
        else d.lines.map { if (it.id == id) it.copy(qty = qty) else it }
        d.copy(lines = lines)
    }
    /// "Add New Item" from the picker: open the line editor with the search
    /// text as the name.
    fun pickerCreate(name: String) {
        // The editor must be open first, because edit does nothing while no editor exists.
        openEditor(null)
        if (name.isNotBlank()) editorName(name)
    }

    /// Quick add (+): merges into an existing row for the same item.
    fun quickAdd(productId: String) {
        // An unknown product id does nothing. A repeat tap adds 1 to the first line already on
        // that product, otherwise a new line with quantity 1 is appended.
        val p = productsFlow.value.firstOrNull { it.id == productId } ?: return
        draft.update { d ->
            val existing = d.lines.firstOrNull { it.productId == p.id }
            val lines =
                if (existing != null) {
                    d.lines.map {
                        if (it.id == existing.id) it.copy(qty = it.qty.add(BigDecimal.ONE)) else it
                    }
                } else {
                    // a purchase picks up the item's PURCHASE price when it has one
                    val vals = p.purchasePrice.signum() > 0
                    // A positive purchase price is used and treated as tax-inclusive. Otherwise
                    // the sale price is used with the product's own inclusive flag.
                    d.lines + SaleLine(
                        id = UUID.randomUUID().toString(),
                        productId = p.id,
                        name = p.name,
                        hsn = p.hsn,
                        qty = BigDecimal.ONE,
                        unit = p.unit,
                        rate = if (vals) p.purchasePrice else p.price,
                        inclusive = if (vals) true else p.priceInclusive,
                        discount = BigDecimal.ZERO,
                        gstRate = p.gstRate,
                    )
                }
            d.copy(lines = lines)
        }
    }

    /**
     * The scanned code is trimmed and compared without regard to case against barcode or SKU, and
     * the first match wins. A miss only raises an error message.
     */
    fun scanned(code: String) {
        // a scanned code matches an item's barcode or SKU
        val p = productsFlow.value.firstOrNull { it.barcode.equals(code.trim(), true) || it.sku.equals(code.trim(), true) }
        if (p != null) quickAdd(p.id) else {
            draft.update { it.copy(errorMessage = R.string.no_item_for_barcode) }
        }
    }

    // ── line card ─────────────────────────────────────────────────────────
    fun openLineMenu(id: String?) = draft.update { it.copy(menuLineId = id) }
    /**
     * Quantity never drops below 1 here. Removing a line goes through removeLine.
     */
    fun changeQty(id: String, delta: Int) = draft.update { d ->
        val lines = d.lines.map {
            if (it.id == id) it.copy(qty = it.qty.add(BigDecimal(delta)).max(BigDecimal.ONE)) else it
        }
        d.copy(lines = lines)
    }
    /**
     * Also closes the line menu, since the menu's line is gone.
     */
    fun removeLine(id: String) =
        draft.update { d -> d.copy(lines = d.lines.filter { it.id != id }, menuLineId = null) }

    // ── line editor ───────────────────────────────────────────────────────
    fun openEditor(lineId: String?) = draft.update { d ->
        val line = d.lines.firstOrNull { it.id == lineId }
        // A null or unknown id opens a blank editor for a new line. A known id fills the editor
        // from that line.
        d.copy(
            menuLineId = null,
            editor = if (line == null) LineEditor() else LineMath.fromLine(line, ::probeTotals),
        )
    }
    fun closeEditor() = draft.update { it.copy(editor = null) }
    /**
     * Typing a name unlinks any picked product, so saving the line would create a new item.
     */
    fun editorName(value: String) =
        edit { it.copy(productId = null, name = value, showSuggestions = true) }
    fun editorUseTyped() = edit { it.copy(productId = null, showSuggestions = false) }
    /**
     * An unknown product id leaves the editor unchanged. The inclusive rule here matches quickAdd:
     * inclusive when a purchase price exists, else the product's own flag.
     */
    fun editorPick(productId: String) = edit { e ->
        val p = productsFlow.value.firstOrNull { it.id == productId } ?: return@edit e
        // a purchase defaults to the item's PURCHASE price
        val vals = p.purchasePrice.signum() > 0 || p.priceInclusive
        val price = if (p.purchasePrice.signum() > 0) p.purchasePrice else p.price
        // The inclusive flag is set after pick and before resync, so resync computes the figures
        // with the purchase-side flag.
        val withRate = LineMath.pick(e, p, price, ::probeTotals).copy(inclusive = vals)
        LineMath.resync(withRate, true, ::probeTotals)
    }
    /**
     * Every numeric field below resyncs with true, except the discount amount, which passes false.
     */
    fun editorQty(value: String) = edit { LineMath.resync(it.copy(qty = value), true, ::probeTotals) }
    fun editorUnit(value: String) = edit { it.copy(unit = value) }
    /**
     * HSN keeps only letters and digits, at most eight.
     */
    fun editorHsn(value: String) =
        edit { it.copy(hsn = value.filter { c -> c.isLetterOrDigit() }.take(8)) }
    fun editorRate(value: String) = edit { LineMath.resync(it.copy(rate = value), true, ::probeTotals) }
    fun editorInclusive(value: Boolean) =
        edit { LineMath.resync(it.copy(inclusive = value), true, ::probeTotals) }
    fun editorGst(rate: BigDecimal) = edit { LineMath.resync(it.copy(gstRate = rate), true, ::probeTotals) }
    fun editorDiscPct(value: String) =
        edit { LineMath.resync(it.copy(discPct = value), true, ::probeTotals) }
    fun editorDiscAmt(value: String) =
        edit { LineMath.resync(it.copy(discAmt = value), false, ::probeTotals) }
    /**
     * A typed total goes through fromTypedTotal without the resync that other fields use.
     */
    fun editorTotal(value: String) = edit { LineMath.fromTypedTotal(it, value) }

    /// Done/+Add: validate, replace the edited line or append a new one.
    fun editorSave(andNew: Boolean): Boolean {
        // Returns false when no editor is open, or when the editor is invalid, in which case
        // errors are shown. true means the line was stored.
        val e = draft.value.editor ?: return false
        if (!e.isValid) { edit { it.copy(showErrors = true) }; return false }
        // A free-typed item becomes a new Product whose body waits in pendingProducts until
        // persist creates it on the server.
        val created = if (e.productId == null) LineMath.newProduct(e, true) else null
        created?.let { pendingProducts[it.id] = it }
        // The line points at the picked product, or else at the new product's local id.
        val line = LineMath.toLine(e, e.productId ?: created?.id)
        draft.update { d ->
            val lines =
                if (e.lineId != null) {
                    // Editing replaces the line by id. A new line is appended. andNew then opens a
                    // blank editor for the next item.
                    d.lines.map { if (it.id == e.lineId) line else it }
                } else {
                    d.lines + line
                }
            d.copy(
                lines = lines,
                editor = if (andNew) LineEditor() else null,
            )
        }
        return true
    }

    /**
     * Does nothing while the editor is closed, so late events cannot reopen it.
     */
    private fun edit(block: (LineEditor) -> LineEditor) =
        draft.update { d -> d.editor?.let { d.copy(editor = block(it)) } ?: d }

    // ── the inline supplier modal (shared form logic with the sale flow) ──
    fun openSupplierForm(prefillName: String) =
        draft.update { it.copy(supplierForm = CustomerForm(prefillName), sheet = null) }
    fun closeSupplierForm() = draft.update { it.copy(supplierForm = null) }
    /**
     * Works like edit, but for the inline supplier form.
     */
    private fun sf(block: (CustomerForm) -> CustomerForm) =
        draft.update { d -> d.supplierForm?.let { d.copy(supplierForm = block(it)) } ?: d }
    fun sfName(v: String) = sf { it.copy(name = v, nameError = false) }
    /**
     * Both phone fields are normalised by PartyFormLogic.phone.
     */
    fun sfPhone(v: String) = sf { it.copy(phone = PartyFormLogic.phone(v)) }
    fun sfWhatsapp(v: String) = sf { it.copy(whatsapp = PartyFormLogic.phone(v)) }
    fun sfSameWhatsapp(v: Boolean) = sf { it.copy(sameWhatsapp = v) }
    fun sfEmail(v: String) = sf { it.copy(email = v.trim()) }
    fun sfAddress(v: String) = sf { it.copy(address = v) }
    fun sfArea(v: String) = sf { it.copy(area = v) }
    fun sfCity(v: String) = sf { it.copy(city = v) }
    fun sfState(index: Int) = sf { it.copy(stateIndex = index) }
    fun sfGstin(v: String) = sf { PartyFormLogic.gstin(it, v) }
    /**
     * The form takes the raw input on every keystroke. The lookup runs only once the input
     * contains six digits.
     */
    fun sfPincode(v: String) {
        val digits = v.filter { it.isDigit() }.take(6)
        sf { PartyFormLogic.pincodeTyped(it, v) }
        if (digits.length == 6) {
            viewModelScope.launch {
                // pinLoading is set before the lookup. If the form closes meanwhile, sf turns both
                // updates into no-ops.
                sf { it.copy(pinLoading = true) }
                val info = PincodeLookup.lookup(digits)
                sf { PartyFormLogic.pincodeResult(it, digits, info) }
            }
        }
    }
    /**
     * A blank name only shows the error. Otherwise the party becomes the supplier in the draft
     * only, and resolveParty adds it on save when its id is not all digits.
     */
    fun saveSupplierForm(): Boolean {
        val f = draft.value.supplierForm ?: return false
        if (f.name.isBlank()) { sf { it.copy(nameError = true) }; return false }
        val c = PartyFormLogic.toCustomer(f, "SUPPLIER")
        draft.update { it.copy(supplier = c, supplierForm = null) }
        return true
    }

    // ── payment sheet ─────────────────────────────────────────────────────
    fun payAmount(id: String, v: String) = draft.update { d ->
        val rows = d.payRows.map {
            // Amounts keep only digits and dots, at most 12 characters.
            if (it.id == id) it.copy(amount = v.filter { c -> c.isDigit() || c == '.' }.take(12)) else it
        }
        // the first funded row decides the payment mode
        val entered = rows.firstOrNull { r -> r.value.signum() > 0 }
        // The first row with a positive amount sets the mode. If no row is funded, a DUE mode
        // becomes null and any other mode stays. Typing always turns auto-fill off.
        d.copy(
            payRows = rows,
            paymentMode = entered?.mode ?: d.paymentMode?.takeUnless { it == PaymentMode.DUE },
            fullyPaid = false,
        )
    }
    /**
     * Changes only the row's mode. paymentMode follows on the next amount change.
     */
    fun payMode(id: String, mode: PaymentMode) = draft.update { d ->
        d.copy(payRows = d.payRows.map { if (it.id == id) it.copy(mode = mode) else it })
    }
    /**
     * A new row defaults to UPI and turns auto-fill off.
     */
    fun addPayRow() = draft.update { d ->
        d.copy(payRows = d.payRows + PayRow(UUID.randomUUID().toString(), PaymentMode.UPI), fullyPaid = false)
    }
    /**
     * The last remaining row cannot be removed.
     */
    fun removePayRow(id: String) = draft.update { d ->
        if (d.payRows.size > 1) d.copy(payRows = d.payRows.filterNot { it.id == id }) else d
    }
    /// Auto-fill: prefills the last row with whatever the other rows leave
    /// uncovered (the grand total in the empty case); toggling off clears.
    fun setFullyPaid(on: Boolean) = draft.update { d ->
        if (!on) return@update d.copy(
            fullyPaid = false,
            payRows = d.payRows.map { it.copy(amount = "") },
        )
        // Example: with a grand total of 1182 and rows cash 500 and UPI empty, others is 500, so
        // the last row gets 682. If the other rows already exceed the total, the last row gets 0.
        val grand = totalsFor(d).grandTotal
        val others = d.payRows.dropLast(1).fold(BigDecimal.ZERO) { acc, r -> acc.add(r.value) }
        val last = d.payRows.last()
        val gap = grand.subtract(others).max(BigDecimal.ZERO)
        d.copy(
            fullyPaid = true,
            payRows = d.payRows.dropLast(1) +
                last.copy(amount = gap.stripTrailingZeros().toPlainString()),
            paymentMode = last.mode,
        )
    }

    // ── save ──────────────────────────────────────────────────────────────
    fun savePurchase() {
        // Checks run in order: supplier, then at least one line. Each failure stops with a
        // message.
        val d = draft.value
        if (d.supplier == null) {
            draft.update { it.copy(errorMessage = R.string.select_supplier_first) }
            return
        }
        if (d.lines.isEmpty()) {
            draft.update { it.copy(errorMessage = R.string.add_at_least_one_item) }
            return
        }
        // The bill saves directly once a mode is chosen, auto-fill is on or a paid amount was
        // typed. Otherwise the payment sheet opens and choosePaymentAndSave resumes.
        if (d.paymentMode != null || d.fullyPaid || d.paidTyped.signum() != 0) {
            persist()
        } else {
            draft.update { it.copy(sheet = PurchaseSheet.PAYMENT) }
        }
    }

    /**
     * DUE saves with nothing paid. Any other mode keeps one row with no amount and fully paid on,
     * so on create persist drops that row, sends no payments and sets markPaid.
     */
    fun choosePaymentAndSave(mode: PaymentMode) {
        draft.update {
            when (mode) {
                PaymentMode.DUE ->
                    // due = nothing paid now
                    it.copy(paymentMode = mode, sheet = null, fullyPaid = false)
                else ->
                    // one row carrying the total — the pill means "paid in full"
                    it.copy(paymentMode = mode, sheet = null, fullyPaid = true,
                        payRows = listOf(PayRow("p0", mode)))
            }
        }
        savePurchase()
    }

    private fun persist() {
        val d = draft.value
        // Ignores repeat taps while a save is in flight.
        if (d.saving) return
        val t = totalsFor(d)

        // Create with auto-fill: the last row is left out, only the other
        // funded rows are sent.
        val payments = if (editId != null) {
            // Edit resends every funded row. Create with auto-fill leaves out the last row, which
            // markPaid covers. Otherwise every funded row is sent as mode name and amount.
            editPayments(d, t.grandTotal)
        } else if (d.fullyPaid) {
            d.payRows.dropLast(1).filter { it.value.signum() > 0 }.map { it.mode.name to it.value }
        } else {
            d.payRows.filter { it.value.signum() > 0 }.map { it.mode.name to it.value }
        }
        // Status is PAID when auto-fill is on, or when a positive typed amount reaches the grand
        // total. TCS is folded into otherCharges and is also sent separately only when it is
        // positive.
        val p = Purchase(
            id = "",
            number = d.number,
            supplierId = d.supplier?.id,
            supplierName = d.supplier?.name.orEmpty(),
            supplierStateCode = d.supplier?.stateCode ?: seller.stateCode,
            supplierBillNo = d.supplierBillNo.trim(),
            date = d.date,
            paymentMode = d.paymentMode?.name.orEmpty(),
            status =
                if (d.fullyPaid || d.paidTyped >= t.grandTotal && d.paidTyped.signum() > 0)
                    PurchaseStatus.PAID else PurchaseStatus.DUE,
            isGst = true,
            subtotal = t.gst.subtotal,
            discount = t.gst.discount,
            taxable = t.gst.taxableValue,
            cgst = t.gst.cgst,
            sgst = t.gst.sgst,
            igst = t.gst.igst,
            transport = t.transport,
            otherCharges = t.other.add(t.tcs),
            roundOff = t.roundOff,
            grandTotal = t.grandTotal,
            notes = d.notes,
            createdAt = 0L,
            lines = d.lines.map { l ->
                val g = t.gst.lines.first { it.id == l.id }
                // totalsFor computed GST over these same line ids. The line's tax is the sum of
                // CGST, SGST, IGST and cess.
                InvoiceLine(l.id, l.productId, l.name, l.hsn, l.qty, l.unit, l.rate,
                    l.inclusive, l.discount, l.gstRate, g.taxableValue,
                    g.cgst.add(g.sgst).add(g.igst).add(g.cess), g.lineTotal)
            },
            payments = payments,
            markPaid = d.fullyPaid && editId == null,
            tcs = d.tcsK?.takeIf { t.tcs.signum() > 0 }
                ?.let { Triple(it, d.tcsBase, t.tcs) },
            tcsName = tcsOptions.value.firstOrNull { it.k == d.tcsK }?.name.orEmpty(),
            discountBeforeTax = d.discountBeforeTax,
            fromDoc = fromPo,
        )
        // saving is set before the coroutine starts, so the guard in persist sees it at once.
        draft.update { it.copy(saving = true) }
        viewModelScope.launch {
            // The party and the items are resolved inside the same serverCall, so a failure at any
            // step leaves saved null.
            val saved = serverCall {
                // an offline-created party must exist server-side before the bill
                // naming it can be written there — push it first
                val party = resolveParty(d.supplier)
                // likewise every line item, including ones added inside this purchase
                val fixed = p.copy(supplierId = party?.id, lines = resolveLines(p.lines))
                // A null result from serverCall leaves savedId null, so no navigation
                // signal is raised and saving is still reset.
                if (editId != null) purchases.update(editId, fixed) else purchases.save(fixed)
            }
            // A non-null savedId tells the screen the save succeeded. consumeSaved clears it.
            draft.update { it.copy(saving = false, savedId = saved?.id) }
        }
    }

    /// Edit: rows carry their original method (webMethod), else the row's mode;
    /// with auto-fill on, the last row takes the remainder.
    private fun editPayments(d: PurchaseDraft, grand: BigDecimal): List<Pair<String, BigDecimal>> =
        d.payRows.mapIndexed { i, row ->
            val amount = if (d.fullyPaid && i == d.payRows.lastIndex) {
                // Example: with a grand total of 1000, auto-fill on and rows bank 300 and cash
                // 200, the last row is resent as 700 instead of 200. Rows of zero are dropped.
                grand.subtract(
                    d.payRows.dropLast(1).fold(BigDecimal.ZERO) { acc, r -> acc.add(r.value) },
                ).max(BigDecimal.ZERO)
            } else {
                row.value
            }
            (row.webMethod ?: row.mode.name) to amount
        }.filter { it.second.signum() > 0 }

    // ── edit load: rebuild the draft from the api detail ──────────────────
    private suspend fun loadForEdit(id: String) {
        // A failed call or a reply that is not a JSONObject only shows an error, and the draft
        // stays as it was.
        val d = serverCall { purchases.detail(id) } as? JSONObject
        if (d == null) { draft.update { it.copy(errorMessage = R.string.api_failed_short) }; return }
        // A JSON null reads as an empty string, not as the text "null".
        fun s(k: String) = if (d.isNull(k)) "" else d.optString(k, "")
        // With j null it reads the bill header. A missing or unparseable amount becomes zero.
        fun money(j: JSONObject?, k: String) = (j ?: d).optString(k, "0").toBigDecimalOrNull() ?: BigDecimal.ZERO
        // Charge rows are skipped. A blank or "null" item_id gives a free-typed line, and every
        // line gets a fresh local id.
        val lines = (0 until (d.optJSONArray("lines")?.length() ?: 0))
            .map { d.getJSONArray("lines").getJSONObject(it) }
            .filter { !it.optBoolean("is_charge") }
            .map { l ->
                SaleLine(UUID.randomUUID().toString(), l.optString("item_id").ifBlank { null }
                    .takeIf { it != "null" && !(it ?: "").isNullOrBlank() },
                    l.optString("name"), if (l.isNull("hsn")) "" else l.optString("hsn"),
                    money(l, "qty"), if (!l.isNull("unit")) l.optString("unit") else "",
                    money(l, "price"), l.optBoolean("price_includes_tax"),
                    money(l, "discount"), money(l, "tax_rate"))
            }
        // Unknown methods fall back to CASH. The raw method is kept on the row as webMethod, so
        // editPayments resends it unchanged.
        val payments = (0 until (d.optJSONArray("payments")?.length() ?: 0))
            .map { d.getJSONArray("payments").getJSONObject(it) }
            .map { p ->
                val m = p.optString("method")
                val mode = when (m) {
                    "cash" -> PaymentMode.CASH
                    "upi" -> PaymentMode.UPI
                    "card" -> PaymentMode.CARD
                    "bank_transfer", "cheque", "online" -> PaymentMode.BANK
                    else -> PaymentMode.CASH
                }
                PayRow(UUID.randomUUID().toString(), mode,
                    money(p, "amount").stripTrailingZeros().toPlainString(),
                    m.takeIf { it.isNotBlank() })
            }
        val tcsJ = d.optJSONObject("tcs")
        // Parked here in case the TCS config is still loading.
        tcsFromEdit = tcsJ  // applied to the option list once it loads
        // Example: a header discount of 150 with line discounts of 50 leaves a bill-level discount
        // of 100. Line discounts stay on their lines.
        val chargeLines = lines.fold(BigDecimal.ZERO) { acc, l -> acc.add(l.discount) }
        // party: from the known suppliers and customers, else a record built
        // from the bill's party fields
        val partyId = s("party_id")
        // Tries the current party list, then fresh repository reads, then a minimal party built
        // from the bill's fields. A blank party id gives no supplier.
        val party = suppliersFlow.value.firstOrNull { it.id == partyId }
            ?: (repository.suppliers.first() + repository.customers.first())
                .firstOrNull { it.id == partyId }
            ?: if (partyId.isBlank()) null
            else Customer(partyId, s("party_name"), s("party_phone"), null, s("place_of_supply_code"), "")
        // Replaces the whole draft rather than merging, so edit mode starts from the server's
        // values. With no payments the mode is DUE and one empty row is added.
        draft.value = PurchaseDraft(
            number = s("number"),
            supplier = party,
            supplierBillNo = s("reference"),
            date = runCatching { LocalDate.parse(s("date")) }.getOrDefault(LocalDate.now()),
            paymentMode = payments.firstOrNull()?.mode ?: PaymentMode.DUE,
            lines = lines,
            // the header-level remainder (line discounts ride each line)
            discount = money(null, "discount").subtract(chargeLines).max(BigDecimal.ZERO),
            discountBeforeTax = d.optBoolean("discount_before_tax"),
            transport = money(null, "shipping"),
            // other charges include the stored TCS — show the non-TCS part
            other = money(null, "other_charges").subtract(tcsJ?.let { money(it, "amount") } ?: BigDecimal.ZERO)
                .max(BigDecimal.ZERO),
            notes = s("notes").take(200),
            payRows = payments.ifEmpty { listOf(PayRow("p0")) },
            isEdit = true,
        )
        // apply the stored TCS now if the option list is already loaded
        if (tcsOptions.value.isNotEmpty() && tcsJ != null) applyTcsFromEdit(tcsJ)
    }

    private suspend fun loadFromOrder(id: String) {
        // An unknown order leaves the new draft as it was, apart from its number.
        val q = orders.get(id) ?: return
        val customer = q.customerId?.let { cid ->
            (repository.suppliers.first() + repository.customers.first()).firstOrNull { it.id == cid }
        }
        val lines = q.lines.map { l ->
            SaleLine(UUID.randomUUID().toString(), l.productId, l.name, l.hsn, l.qty,
                l.unit, l.rate, l.inclusive, l.discount, l.gstRate)
        }
        // Splits the order discount the same way as an edit load, so line discounts are not
        // counted twice.
        val chargeLines = lines.fold(BigDecimal.ZERO) { a, l -> a.add(l.discount) }
        draft.update {
            it.copy(
                supplier = customer ?: it.supplier,
                lines = lines,
                discount = q.discount.subtract(chargeLines).max(BigDecimal.ZERO),
                discountBeforeTax = q.discountBeforeTax,
                notes = q.notes.take(200),
            )
        }
    }

    /// Match a stored TCS to the option list by rate and section — the k from
    /// the original config need not exist any more.
    private fun applyTcsFromEdit(tcs: JSONObject) {
        // A missing or unparseable rate applies nothing. compareTo lets 1.0 match 1.00. A blank
        // base becomes "total".
        val rate = tcs.optString("rate").toBigDecimalOrNull() ?: return
        val section = tcs.optString("section")
        val option = tcsOptions.value.firstOrNull { it.rate.compareTo(rate) == 0 && it.label == section }
            ?: return
        draft.update { it.copy(tcsK = option.k, tcsBase = tcs.optString("base").ifBlank { "total" }) }
    }

    // ── offline resolution: local ids → server ids ────────────────────────
    private val pendingProducts = HashMap<String, Product>()

    /**
     * Only a non-blank, all-digit id counts as a server id. Anything else is treated as a local
     * id, and local product ids are kept in pendingProducts until the save creates those products.
     */
    private fun isServerId(id: String) = id.isNotBlank() && id.all { it.isDigit() }

    /// A supplier created offline (or from the inline modal) carries a local
    /// id until it is pushed to the server.
    internal suspend fun resolveParty(c: Customer?): Customer? {
        // Null and server-side parties pass through. Otherwise the party is added, and the draft
        // takes the saved record so a later retry does not add it again.
        if (c == null || isServerId(c.id)) return c
        val saved = repository.addCustomer(c)
        draft.update { d -> d.copy(supplier = saved) }
        return saved
    }

    /// Items: a line on a product created in this purchase rides a local id,
    /// with the product body parked in pendingProducts — create the item now
    /// and fix the line.
    internal suspend fun resolveLines(lines: List<InvoiceLine>): List<InvoiceLine> =
        lines.map { line ->
            val pending = line.productId?.let { pendingProducts[it] } ?: return@map line
            // Lines whose product is not pending pass through unchanged. Once a product is created
            // it is removed from pendingProducts, and draft rows on its local id take the server
            // id.
            val saved = repository.addProduct(pending)
            pendingProducts.remove(pending.id)
            // the SAME pending item may back several rows of this purchase
            draft.update { d ->
                d.copy(lines = d.lines.map { l ->
                    if (l.productId == pending.id) l.copy(productId = saved.id) else l
                })
            }
            line.copy(productId = saved.id)
        }

    /**
     * Called once the screen has acted on the saved signal.
     */
    fun consumeSaved() = draft.update { it.copy(savedId = null) }
    fun consumeError() = draft.update { it.copy(errorMessage = null) }
}
