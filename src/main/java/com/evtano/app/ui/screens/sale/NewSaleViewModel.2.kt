package com.evtano.app.ui.screens.sale

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.repository.Seller
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.TaxSettings
import java.math.BigDecimal
import org.json.JSONObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Back-end of the shared “build a sale document” screen.
 *
 * NAVIGATION / MODE FLAGS (read from the [SavedStateHandle], i.e. the nav args)
 *  - [editId]   — non-blank => EDIT mode for the existing invoice with this id.
 *  - [copyId]   — non-blank => seed a NEW sale from an existing invoice.
 *  - [partyId]  — preset customer id.
 *  - [docType]  — the [DocType] this flow is building, resolved via
 *    [DocType.fromKey], default TAX_INVOICE.
 *
 * DATA / SERVICES
 *  - [repository] ([SaleRepository]) — sale persistence.
 *  - [settings] ([TaxSettings]) — business tax type, GST rate and the default
 *    due/payment mode the form pre-selects.
 *  - [seller] — the active seller identity.
 *  - [draft] — the single source of truth for the form; the composed [NewSaleUiState]
 *    is derived from it plus live product/customer flows.
 */
class NewSaleViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    // Status to apply to the document on its next save.
    private var pendingStatus: InvoiceStatus? = null
    /**
     * Must stay above productsFlow and customersFlow: Kotlin runs property initializers in
     * declaration order, and both flows read activeProducts and customerNamesAndIds from this
     * during construction. Moving it below them would make those reads hit an uninitialized field.
     */
    private val repository = SaleRepository()
    val invoices = InvoiceRepository()
    val quotations = QuotationRepository()
    /**
     * Must stay above draft and uiState, which both read it while the object is built. The draft
     * copies the due days and payment mode from settings.last only once, at construction. A later
     * settings change is not written back into a draft already open; it reaches the form only
     * through uiState's combine.
     */
    private val settings = TaxSettings()
    private val businesses = BusinessRepository()
    /**
     * Reads the application context itself rather than appContext, because appContext is declared
     * on the next line and is not yet set when this runs.
     */
    val tools = ToolsRepository(com.evtano.app.EvtaNoApp.instance.applicationContext)
    /**
     * The application context outlives this ViewModel, so holding it does not keep a destroyed
     * Activity alive across rotation. An Activity context would.
     */
    private val appContext: Context = com.evtano.app.EvtaNoApp.instance.applicationContext
    /**
     * Declared after appContext because initializers run top to bottom; above it, Seller would
     * receive an uninitialized context.
     */
    private val seller = Seller(appContext)

    /** Per-party negotiated prices for the customer this sale is being billed to.
     *  Keyed by product id. Empty for a walk-in / no customer. */
    val partyPrices = MutableStateFlow<Map<String, BigDecimal>>(emptyMap())
    // Transport contractors for the optional TCS section.
    private val tcsOptions = MutableStateFlow<List<TcsOption>>(emptyList())
    // The JSON `tcs` block of the invoice being edited.
    private var tcsFromEdit: JSONObject? = null

    // MODE FLAGS — see class docs. [isQuote] = build a quotation instead of a
    // tax invoice.
    private val isQuote: Boolean = savedStateHandle.get<Boolean>("isQuote") ?: false
    // Non-blank => we're converting a quotation into a tax invoice (`?fromQuote=`).
    private val fromQuote: String = savedStateHandle.get<String>("fromQuote").orEmpty()
    // Non-blank => EDIT mode: the existing invoice id from the nav arg.
    val editId: String = savedStateHandle.get<String>("editId").orEmpty()
    // Non-blank => seed a NEW sale from this invoice id.
    private val copyId: String = savedStateHandle.get<String>("copyId").orEmpty()
    // Preset customer id passed into the form.
    private val partyId: String = savedStateHandle.get<String>("partyId").orEmpty()
    // Which document this flow is building; resolved from the nav key, default tax invoice.
    private val docType: DocType = DocType.fromKey(savedStateHandle.get<String>("typeKey")) ?: DocType.TAX_INVOICE

    // Live product catalogue, shared as a state flow.
    private val productsFlow: StateFlow<List<Product>> =
        repository.activeProducts.map { products ->
            products.map { it.toProduct() }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    // Live customer list for the party picker.
    private val customersFlow: StateFlow<List<Customer>> =
        repository.customerNamesAndIds.map { pairs ->
            pairs.map { it.first }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    // The single source of truth for the whole form — every user edit updates
    // this, and the UI state is derived from it.
    private val draft = MutableStateFlow(
        SaleDraft(
            dueDateDays = settings.last.value.due,
            paymentMode = settings.last.value.ptm
        )
    )
    // The composed UI model the screen observes, derived from the draft plus the
    // live product/customer flows and the tax settings.
    private val uiState: StateFlow<NewSaleUiState> = combine(
        draft,
        productsFlow,
        customersFlow,
        settings.last,
        settings.lastBusinessId
    ) { draft, products, customers, calc, businessId ->
        composeNewSaleState(
            draft = draft,
            products = products,
            customers = customers,
            gstEnabled = calc?.type == "GST",
            gstRate = calc?.gstRate ?: 0.0,
            businessId = businessId,
            applyDefaults = false,
            customer = null,
            catalogueCategories = emptyList(),
            transporters = emptyList(),
            tcsEstimate = null,
            shippingPreview = null,
            state = emptyList()
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), NewSaleUiState())
    // Products the user added inline as new items that aren't in the persisted
    // catalogue yet, keyed by the item id.
    private val pendingProducts = HashMap<String, Product>()

}
