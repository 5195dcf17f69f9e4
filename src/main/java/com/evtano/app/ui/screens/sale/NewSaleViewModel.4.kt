package com.evtano.app.ui.screens.sale

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.Repository
import com.evtano.app.data.repository.Seller
import com.evtano.app.domain.gst.GstCalculator
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.domain.gst.GstLineInput
import com.evtano.app.domain.gst.TaxMode
import com.evtano.app.utils.Fuzzy
import com.evtano.app.utils.WebPrefs
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import org.json.JSONObject

class NewSaleViewModel(
    private val appContext: Context,
    repo: Repository,
    private val seller: Seller,
    private val partyPrices: MutableStateFlow<Map<String, BigDecimal>>,
    private val tcsOptions: MutableStateFlow<List<TcsOption>>,
    private val isQuote: Boolean = false,
    private val fromQuote: String? = null,
    private val editId: String? = null,
    private val docType: DocType = DocType.BILL,
) : ViewModel() {
    private val productsFlow = repo.products.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val customersFlow = repo.customers.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val draft = MutableStateFlow(SaleDraft(roundOff = WebPrefs.roundOff(appContext)).cashStart())

    val uiState: StateFlow<NewSaleUiState> =
        combine(draft, productsFlow, customersFlow) { d, p, c -> build(d, p, c) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, build(draft.value, productsFlow.value, customersFlow.value))

    /** Opens in Cash mode, fully paid, when the device's cash-sale
     *  preference is on (never for quotes). */
    private fun SaleDraft.cashStart(): SaleDraft {
        if (isQuote || !WebPrefs.cashSale(appContext)) return this
        return copy(paymentMode = PaymentMode.CASH, fullyPaid = true)
    }

    /**
     * A party price for the product overrides its list price.
     */
    private fun priceFor(p: Product): BigDecimal = partyPrices.value[p.id] ?: p.price

    private fun build(
        d: SaleDraft,
        products: List<Product>,
        customers: List<Customer>,
    ): NewSaleUiState {
        val totals = totalsFor(d.lines, d)
        val opts = tcsOptions.value
        val tcsAmt = tcsFor(d)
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
                Fuzzy.filter(products, d.quickQuery, 0) { listOf(it.name, it.sku, it.barcode, it.hsn) }.take(6)
            }
        val ro = WebPrefs.roundOff(appContext)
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
        val option = d.tcsK?.let { k -> tcsOptions.value.firstOrNull { it.k == k } } ?: return BigDecimal.ZERO
        // Must use totalsNoTcs, not totalsFor: totalsFor calls tcsFor, so this would recurse
        // without end.
        val totals = totalsNoTcs(d.lines, d)
        // Any base string other than "taxable" uses the grand total minus round-off; a negative
        // base gives zero TCS. Example: base 1000.00 at rate 1 gives 1000.00 × 1 / 100 = 10.00.
        val base = (if (d.tcsBase == "taxable") totals.taxableValue else (totals.grandTotal - totals.roundOff)).max(BigDecimal.ZERO)
        return base.multiply(option.rate).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
    }

    /** Selects a TCS section by key, or clears it (null). */
    fun setTcs(k: Int?) = draft.update { it.copy(tcsK = k) }

    /**
     * Any value other than "taxable" bases TCS on the total.
     */
    fun setTcsBase(b: String) = draft.update { it.copy(tcsBase = b) }

    /** Restores the TCS section of a loaded invoice, matched on rate and
     *  section label, and drops the old TCS charge lines. */
    private fun applyTcsFromEdit(j: JSONObject) {
        val rate = j.optString("rate").toBigDecimalOrNull() ?: return
        // compareTo ignores scale, so a stored "1.0" still matches an option rate of 1.00.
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
        val gstLines =
            lines
                .map {
                    GstLineInput(
                        id = it.id,
                        rate = it.rate,
                        qty = it.qty,
                        gstRate = it.gstRate,
                        discount = it.discount,
                        taxMode = if (it.inclusive) TaxMode.INCLUSIVE else TaxMode.EXCLUSIVE,
                    )
                } +
                d.charges
                    .filter { it.gstRate != null && it.value > BigDecimal.ZERO }
                    .map {
                        GstLineInput(
                            id = "chg:${it.id}",
                            rate = it.value,
                            qty = BigDecimal.ONE,
                            gstRate = it.gstRate!!,
                            taxMode = TaxMode.EXCLUSIVE,
                        )
                    }
        return GstCalculator.calculate(
            gstLines,
            sellerState = seller.stateCode,
            buyerState = d.placeOfSupply ?: d.customer?.stateCode ?: seller.stateCode,
            globalDiscount = d.discount,
            roundOffToRupee = d.roundOff ?: WebPrefs.roundOff(appContext),
            extraCharges =
                d.charges.filter { it.gstRate == null }.fold(BigDecimal.ZERO) {
                        sum,
                        c ->
                    sum + c.value
                } + tcs,
            discountBeforeTax = d.discountBeforeTax,
        )
    }

    fun openSheet(s: SaleSheet) = draft.update { it.copy(sheet = s) }

    fun closeSheet() = draft.update { it.copy(sheet = null) }

    fun selectCustomer(id: String) =
        draft.update {
            // An unknown id keeps the current customer but still closes the sheet.
            it.copy(customer = customersFlow.value.firstOrNull { c -> c.id == id } ?: it.customer, sheet = null)
        }

    /**
     * Negative discounts are clamped to zero.
     */
    fun setDiscount(v: BigDecimal) = draft.update { it.copy(discount = v.max(BigDecimal.ZERO), sheet = null) }

    fun setDiscountBeforeTax(on: Boolean) = draft.update { it.copy(discountBeforeTax = on) }

    fun setNotes(v: String) = draft.update { it.copy(notes = v.take(200)) }

    fun setTerms(v: String) = draft.update { it.copy(terms = v.take(5000)) }

    fun showTerms(on: Boolean) =
        draft.update {
            // Turning terms off also clears the text, so it is not kept hidden.
            it.copy(showTerms = on, terms = if (on) it.terms else "")
        }

    fun saveAndNew() {
        draft.update { it.copy(saveAndNew = true) }
        saveInvoice()
        // Saving did not start (no sheet open, not saving): clear the flag
        // so a later normal save does not start a new bill.
        if (draft.value.sheet == null && !draft.value.saving) {
            draft.update { it.copy(saveAndNew = false) }
        }
    }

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
                payments =
                    when (m) {
                        PaymentMode.DUE -> listOf(PayRow("p0"))
                        else -> listOf(PayRow("p0", m))
                    },
                fullyPaid = m != PaymentMode.DUE,
            )
        }
}
