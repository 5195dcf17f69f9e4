/*
 * Holds the screen state for one store order, whose id comes from the navigation argument "id",
 * and publishes it through a single StateFlow. Each action sets a busy or loading flag, calls
 * ToolsRepository in viewModelScope, then folds the result back into state. A successful status
 * change or quotation request reloads the order afterwards. Navigation is signalled through a
 * one-shot open route that the screen clears with consumeOpen.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.ui.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/** One store order: load, change status, open its quotation, delete (`store/orders/<id>`). */
@HiltViewModel
class StoreOrderViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * checkNotNull throws while the ViewModel is being built if the route carries no id.
     */
    val orderId: String = checkNotNull(savedStateHandle.get<String>("id"))

    private val _state = MutableStateFlow(StoreOrderUiState())
    val state: StateFlow<StoreOrderUiState> = _state.asStateFlow()

    init { load() }

    fun load() {
        _state.update { it.copy(loading = true) }
        viewModelScope.launch {
            // An exception from the request or the parsing, or a response without an "order"
            // object, ends up as null here.
            val order = runCatching {
                val data = tools.get("store/orders/$orderId")
                data.optJSONObject("order")?.let { StoreJson.detail(it) }
            }.getOrNull()
            _state.update {
                // A failed reload keeps the order already shown; failed is set only when nothing
                // has ever loaded.
                it.copy(loading = false, order = order ?: it.order, failed = order == null && it.order == null)
            }
        }
    }

    fun setStatus(s: OrderStatus) {
        val current = _state.value.order ?: return
        // Choosing the status the order already has, or ALL, sends nothing.
        if (s == current.status || s == OrderStatus.ALL) return
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val ok = serverCall { tools.post("store/orders/$orderId/status", JSONObject().put("status", s.key)) } != null
            // The new status is patched in locally so it shows before the reload started on the
            // next line returns.
            _state.update { st -> st.copy(busy = false, order = if (ok) st.order?.copy(status = s) else st.order) }
            if (ok) load()
        }
    }

    /** Order → Quotation: open the linked estimate, or create one server-side and follow it. */
    fun quotation() {
        val order = _state.value.order ?: return
        order.estimateId?.let {
            _state.update { s -> s.copy(open = Routes.quotation(it)) }
            return
        }
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val res = serverCall { tools.post("store/orders/$orderId/quotation", wait = true) }
            val id = res?.let(tools::idFromLocation)
            // If the post succeeds but no id can be read from it, open stays null and nothing
            // opens, though the order still reloads.
            _state.update { it.copy(busy = false, open = id?.let { Routes.quotation(it) }) }
            if (res != null) load()
        }
    }

    /**
     * Until this runs, the last route stays in open.
     */
    fun consumeOpen() = _state.update { it.copy(open = null) }

    fun askDelete(on: Boolean) = _state.update { it.copy(confirmDelete = on) }

    fun delete() {
        _state.update { it.copy(busy = true, confirmDelete = false) }
        viewModelScope.launch {
            val ok = serverCall { tools.post("store/orders/$orderId/delete") } != null
            // On failure deleted stays false, and the confirmation dialog was already closed
            // above.
            _state.update { it.copy(busy = false, deleted = ok) }
        }
    }
}
