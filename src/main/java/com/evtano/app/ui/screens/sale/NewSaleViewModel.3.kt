package com.evtano.app.ui.screens.sale

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.TaxSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

class NewSaleViewModel @Inject constructor(
    saved: SavedStateHandle,
    private val repository: SaleRepository,
    private val invoices: InvoiceRepository,
    private val quotations: QuotationRepository,
    private val settings: TaxSettings,
    private val businesses: BusinessRepository,
    private val tools: ToolsRepository,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    private val seller = repository.seller()

    /** Party-specific prices for the selected customer. */
    private val partyPrices = MutableStateFlow<Map<String, BigDecimal>>(emptyMap())

    /** Active TCS rules; empty unless the tax config's `tcs_on` flag is on. */
    private val tcsOptions = MutableStateFlow<List<TcsOption>>(emptyList())

    /** Pending TCS parsed from an edited bill; applied once tcsOptions load. */
    private var tcsFromEdit: JSONObject? = null

    /** Set when this screen was opened from a quotation: the draft is pre-filled from that quotation. */
    private val fromQuote = saved.get<String>("fromQuote")?.takeIf { it.isNotBlank() }

    /** When set, this screen edits an existing invoice or quotation. */
    private val editId = saved.get<String>("edit")?.takeIf { it.isNotBlank() }

    /** When set, this invoice is loaded as a pre-filled copy. */
    private val copyId = saved.get<String>("copy")?.takeIf { it.isNotBlank() }

    /** When set, pre-select this customer. */
    private val partyId = saved.get<String>("party")?.takeIf { it.isNotBlank() }

    /** Set when this screen works on a quotation-type document rather than an invoice. */
    private val isQuote = saved.get<String>("quote") == "1"
    /**
     * Only quotation-type screens read the "doc" argument; invoices always use ESTIMATE.
     */
    private val docType = if (isQuote) DocType.of(saved.get<String>("doc")) else DocType.ESTIMATE

    private val productsFlow = repository.products.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Supplier documents pick parties from the supplier list, all others from customers.
     */
    private val customersFlow = (if (docType.forSupplier) repository.suppliers else repository.customers)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val draft = MutableStateFlow(SaleDraft())

    init {   // load active TCS rules for invoices only (not quotations)
        if (!isQuote) viewModelScope.launch {
            // A failed config read leaves TCS options empty rather than failing the screen.
            val cfg = runCatching { tools.get("tax-config") }.getOrNull()
            if (cfg?.optBoolean("tcs_on") == true) {
                val arr = cfg.optJSONArray("tcs")
                // A missing "tcs" array gives an empty range, so arr!! is never reached when arr
                // is null.
                tcsOptions.value = (0 until (arr?.length() ?: 0)).map { i ->
                    val o = arr!!.getJSONObject(i)
                    // An unparsable rate becomes zero.
                    TcsOption(o.optInt("k"), o.optString("rate").toBigDecimalOrNull()
                        ?: java.math.BigDecimal.ZERO, o.optString("label"), o.optString("name"))
                }
                // The edited bill may load before the options do; its pending TCS is applied here
                // once they exist.
                tcsFromEdit?.let(::applyTcsFromEdit)
            }
        }
    }

    // Reload party prices whenever the selected customer changes — sales only
    // (not supplier bills).
    init {
        if (!docType.forSupplier) viewModelScope.launch {
            // distinctUntilChanged refetches prices only when the customer id changes, not on
            // every line edit; clearing the customer empties them.
            draft.map { it.customer?.id }.distinctUntilChanged().collect { customerId ->
                launch {
                    partyPrices.value =
                        if (customerId == null) emptyMap() else repository.partyPrices(customerId)
                }
            }
        }
    }

    // Seed the draft: load the document being edited or copied, or start a new
    // one with the next number and the business terms (pre-filled from a quotation
    // when converting), then pre-select the requested party.
    init {
        viewModelScope.launch {
            // Seeding runs before any edit, copy or number lookup.
            repository.ensureSeeded()
            // Edit, copy and new are exclusive; quotation edits are checked first because they
            // share the "edit" argument.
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
            val number = if (isQuote) quotations.nextNumber(docType) else invoices.nextNumber()
            val terms = businesses.activeBusiness.first()?.invoiceTerms ?: ""
            val quote = fromQuote?.let { quotations.get(it) }
            // The discount mode is loaded before the draft takes the quotation's values.
            if (quote != null) loadDiscountMode(quote.id)
            draft.update { d ->
                if (quote != null) {
                    val quoteTerms = quote.terms.ifBlank { terms }
                    // The party list may not have loaded yet; a customer is then rebuilt from the
                    // quotation's own fields.
                    val customer = customersFlow.value.firstOrNull { it.id == quote.customerId }
                        ?: quote.customerId?.let { id ->
                            Customer(id, quote.customerName, "", null, quote.customerStateCode, "")
                        }
                    // Lines get fresh ids so they never share ids with the quotation's lines.
                    val lines = quote.lines.map { l ->
                        SaleLine(
                            UUID.randomUUID().toString(), l.productId, l.name, l.hsn, l.qty, l.unit,
                            l.rate, l.inclusive, l.discount, l.gstRate
                        )
                    }
                    // Bill-level discount is the quotation total less the per-line discounts.
                    val lineDiscounts = quote.lines.fold(BigDecimal.ZERO) { acc, l -> acc.add(l.discount) }
                    // For example, a quotation discount of 500 with line discounts of 120 and 80
                    // leaves 300 at bill level; a negative result is clamped to zero.
                    d.copy(
                        customer = customer,
                        number = number,
                        lines = lines,
                        discount = quote.discount.subtract(lineDiscounts).max(BigDecimal.ZERO),
                        notes = quote.notes,
                        terms = quoteTerms
                    )
                } else {
                    cashStart(d.copy(number = number, terms = terms))
                }
            }
            // Runs after the draft is seeded so the selection is not overwritten; an unknown id
            // leaves the draft unchanged.
            partyId?.let { id ->
                val customer = repository.customers.first().firstOrNull { it.id == id }
                if (customer != null) draft.update { it.copy(customer = customer) }
            }
        }
    }

    // UI state combined from the draft, products, parties and TCS options.
    private val uiState = combine(draft, productsFlow, customersFlow, tcsOptions) { d, products, customers, _ ->
        build(d, products, customers)
    }.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000),
        build(draft.value, emptyList(), emptyList())
    )

    /** Pending products keyed by id. */
    private val pendingProducts = HashMap<String, Product>()

}
