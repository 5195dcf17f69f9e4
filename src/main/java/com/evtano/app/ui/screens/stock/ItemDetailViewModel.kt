/*
 * Builds the state for a single stock item's detail screen. It combines the product, its last 100
 * movements, screen-local state, the adjustment form and the party list into one `uiState` flow.
 * On creation it fetches per-godown stock, serials and party prices from the tools endpoints. Each
 * mutation posts through `serverCall` and then reloads, or updates the local flags directly.
 */
package com.evtano.app.ui.screens.stock

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.data.repository.StockRepository
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class ItemDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: StockRepository,
    private val tools: ToolsRepository,
    sales: SaleRepository,
) : ViewModel() {

    /** Party list — only powers the optional party picker
     *  in the add-price dialog. */
    private val customers = sales.customers
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Throws if the navigation arguments have no "id", so this screen must always be opened with
     * one.
     */
    val itemId: String = checkNotNull(savedStateHandle["id"])

    /** Screen-local state (tab, delete flags, extras and party prices),
        combined with the product and movement flows into the UI state. */
    private data class Local(
        val tab: Int = 0,
        val confirmDelete: Boolean = false,
        val deleted: Boolean = false,
        val busy: Boolean = false,
        val godowns: List<GodownQty> = emptyList(),
        val serials: List<SerialRow> = emptyList(),
        val ppOn: Boolean = false,
        val ppRows: List<PartyPriceRow> = emptyList(),
        val ppAdd: Boolean = false,
    )
    /**
     * All writes go through `update { copy(...) }`, so the loaders and actions running in parallel
     * coroutines never overwrite each other's fields.
     */
    private val local = MutableStateFlow(Local())
    /**
     * Shares `viewModelScope`. Its form feeds `uiState`, and its saving flag is merged into
     * `busy`.
     */
    val adjust = AdjustController(repository, viewModelScope)

    /**
     * `combine` emits only after every source has emitted once, so the screen sees the default
     * `ItemDetailUiState()` until then. `WhileSubscribed(5_000)` keeps the sources alive for five
     * seconds after the last collector leaves.
     */
    val uiState: StateFlow<ItemDetailUiState> = combine(
        repository.observe(itemId),
        repository.movements(itemId, 100),
        local,
        adjust.form,
        customers,
    ) { product, movements, local, form, customerList ->
        // running stock after each movement, walking back from the current stock.
        val now = product?.currentStock ?: BigDecimal.ZERO
        // Each row shows the stock after its own movement, then that movement's qty is subtracted
        // to get the next row. With stock 10 and qtys +3 then -2, the rows show 10 and 7, leaving
        // 9.
        var running = now
        val timeline = movements.map { m ->
            TimelineRow(m, running).also { running -= m.qty }
        }
        // `customers` is passed only while the add-price dialog is open. Otherwise the screen gets
        // an empty list.
        ItemDetailUiState(
            loading = false,
            product = product,
            timeline = timeline,
            tab = local.tab,
            confirmDelete = local.confirmDelete,
            deleted = local.deleted,
            busy = local.busy || form?.saving == true,
            adjust = form,
            godowns = local.godowns,
            serials = local.serials,
            ppOn = local.ppOn,
            ppRows = local.ppRows,
            ppAdd = local.ppAdd,
            customers = if (local.ppAdd) customerList else emptyList(),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ItemDetailUiState())

    /**
     * Both loads launch concurrently. They write disjoint fields of `local`, so their order does
     * not matter.
     */
    init {
        loadExtras()
        loadPartyPrices()
    }

    /** Loads party-specific prices (items/{id}/party-prices). */
    fun loadPartyPrices() = viewModelScope.launch {
        // Any exception or null response ends the load silently, keeping the previous `ppOn` and
        // `ppRows`.
        val r = runCatching { tools.get("items/$itemId/party-prices") }
            .getOrNull() ?: return@launch
        val rows = r.optJSONArray("rows")?.let { a ->
            (0 until a.length()).map { a.getJSONObject(it) }
        }.orEmpty().map {
            // Going through the double's text keeps 12.5 as `BigDecimal("12.5")` rather than its
            // binary expansion. A missing price becomes 0.0.
            PartyPriceRow(
                it.optString("id"), it.optString("party_id"),
                it.optString("name"), it.optString("phone"),
                BigDecimal(it.optDouble("price", 0.0).toString()),
            )
        }
        // A missing "on" reads as false.
        local.update { it.copy(ppOn = r.optBoolean("on"), ppRows = rows) }
    }

    fun setPartyPricesOn(on: Boolean) = viewModelScope.launch {
        // Updated optimistically. The reload below then replaces it with the server's value, if
        // that reload succeeds.
        local.update { it.copy(ppOn = on) }
        serverCall {
            tools.post("party-prices/setting", JSONObject().put("on", on))
        }
        loadPartyPrices()
    }

    /**
     * Opening the dialog is what makes the party list appear in `uiState`.
     */
    fun askPartyPrice(on: Boolean) = local.update { it.copy(ppAdd = on) }

    fun savePartyPrice(partyId: String, price: BigDecimal) = viewModelScope.launch {
        // `busy` is cleared below whether or not the post succeeded.
        local.update { it.copy(busy = true) }
        serverCall {
            // `toPlainString` avoids exponent form, so 1E+3 is sent as "1000".
            tools.post("items/$itemId/party-prices", JSONObject()
                .put("party_id", partyId)
                .put("price", price.toPlainString()))
        }
        local.update { it.copy(busy = false) }
        loadPartyPrices()
    }

    fun deletePartyPrice(row: PartyPriceRow) = viewModelScope.launch {
        // Sets no busy flag. The list only changes once the reload finishes.
        serverCall { tools.post("items/$itemId/party-prices/${row.id}/delete") }
        loadPartyPrices()
    }

    /** Loads per-godown stock and serial movement history (items/{id}/extras). */
    fun loadExtras() = viewModelScope.launch {
        // null fields read as empty strings
        fun JSONObject.str(key: String): String = if (isNull(key)) "" else optString(key, "")

        // Failures end the load silently, as in `loadPartyPrices`.
        val r = runCatching { tools.get("items/$itemId/extras") }
            .getOrNull() ?: return@launch
        val godownArr = r.optJSONArray("godowns")
        val serialArr = r.optJSONArray("serials")
        // Both lists are replaced together. A missing array becomes an empty list.
        local.update { cur ->
            cur.copy(
                godowns = godownArr?.let { a ->
                    (0 until a.length()).map { i ->
                        val o = a.getJSONObject(i)
                        GodownQty(o.str("name"), o.optBoolean("main"), BigDecimal(o.optDouble("qty", 0.0).toString()))
                    }
                }.orEmpty(),
                serials = serialArr?.let { a ->
                    (0 until a.length()).map { i ->
                        val o = a.getJSONObject(i)
                        SerialRow(
                            serial = o.str("serial"),
                            inStock = o.optBoolean("in"),
                            opening = o.optBoolean("opening"),
                            date = o.str("date"),
                            bill = o.str("bill"),
                            billId = o.str("bill_id"),
                            billType = o.str("bill_type"),
                            party = o.str("party"),
                        )
                    }
                }.orEmpty(),
            )
        }
    }

    /**
     * The index is stored unchecked. The screen decides what each value means.
     */
    fun tab(i: Int) = local.update { it.copy(tab = i) }
    fun openAdjust(add: Boolean) {
        // Reads the current snapshot, so nothing opens while the product has not loaded yet.
        uiState.value.product?.let { adjust.open(it, add) }
    }
    fun askDelete(on: Boolean) = local.update { it.copy(confirmDelete = on) }

    fun delete() {
        // The dialog closes and `busy` is shown before the request starts.
        local.update { it.copy(confirmDelete = false, busy = true) }
        viewModelScope.launch {
            // `deleted` becomes true only when `serverCall` returns a non-null result. On failure
            // only `busy` is cleared.
            val done = serverCall { repository.delete(itemId) } != null
            local.update { it.copy(busy = false, deleted = done) }
        }
    }
}
