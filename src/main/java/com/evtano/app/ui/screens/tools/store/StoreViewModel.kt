/*
 * Backs the store screen with one state flow: it loads orders, per-status counts, items, the
 * storefront URL and store settings for the selected order status, and lets the user edit a
 * settings form that is posted back. Every edit is compared against the private `saved` baseline
 * to set `dirty`. A load runs on creation, on each status change and after a successful save, and
 * a reply for a status no longer selected is discarded. Saving checks the slug first and only then
 * sends a request.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class StoreViewModel @Inject constructor(
    private val tools: ToolsRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(StoreUiState())
    val state: StateFlow<StoreUiState> = _state.asStateFlow()

    /** The last-saved config — `dirty` is what the form differs from this */
    private var saved = StoreForm()

    init {
        load()
    }

    fun load() {
        // Captured before launching so the reply can be matched against the status that asked for
        // it.
        val status = _state.value.status
        _state.update { it.copy(loading = true) }
        viewModelScope.launch {
            val raw = runCatching { tools.get("store?status=${status.key}") }
                .getOrNull()
            // A late reply for a status that is no longer selected is dropped; its own load follows.
            if (status != _state.value.status) return@launch
            if (raw == null) {
                // A refresh that fails must not wipe what is on screen
                _state.update { it.copy(loading = false, failed = !it.loaded) }
                return@launch
            }
            val counts = raw.optJSONObject("counts")
            // Every real status gets an entry, and a missing counts object or key gives 0.
            val tabCounts = OrderStatus.real.associateWith { counts?.optInt(it.key, 0) ?: 0 }
            val items = StoreJson.items(raw.optJSONArray("items"))
            // Item-level hidden flags are added to the settings' hidden set, so an item hidden
            // either way shows as hidden in the form.
            val fromServer = StoreJson.form(raw.optJSONObject("settings"))
                .let { it.copy(hidden = it.hidden + StoreJson.hiddenFlags(raw.optJSONArray("items"))) }

            // Unsaved edits survive a reload; otherwise the server's settings are taken
            _state.update {
                // Edits are kept only once data has loaded and the form differs from the baseline.
                val keepMine = it.loaded && it.dirty
                // The baseline moves only when the form is replaced, so dirty keeps comparing
                // against what the form came from.
                if (!keepMine) saved = fromServer
                it.copy(
                    loading = false,
                    loaded = true,
                    failed = false,
                    orders = StoreJson.orders(raw.optJSONArray("orders")),
                    counts = tabCounts,
                    url = raw.optString("url", "").takeIf { u -> u != "null" }.orEmpty(),
                    items = items,
                    form = if (keepMine) it.form else fromServer,
                    dirty = keepMine,
                )
            }
        }
    }

    fun tab(index: Int) = _state.update { it.copy(tab = index) }

    fun status(status: OrderStatus) {
        // Choosing the current status again sends no request.
        if (status == _state.value.status) return
        _state.update { it.copy(status = status) }
        load()
    }

    fun query(q: String) = _state.update { it.copy(query = q) }

    // ── Settings edits — dirty tracks whether the form differs from the saved one ──

    private fun edit(block: (StoreForm) -> StoreForm) = _state.update {
        val next = block(it.form)
        // Dirty is recomputed by equality, so editing a value back to its saved state clears it.
        it.copy(form = next, dirty = next != saved)
    }

    fun enabled(v: Boolean) = edit { it.copy(enabled = v) }
    fun slug(v: String) {
        // Any slug edit clears an earlier validation error.
        _state.update { it.copy(slugError = false) }
        edit { it.copy(slug = StoreJson.cleanSlug(v)) }
    }
    /**
     * About text is cut to its first 300 characters.
     */
    fun about(v: String) = edit { it.copy(about = v.take(300)) }
    fun pickup(v: Boolean) = edit { it.copy(pickup = v) }
    fun delivery(v: Boolean) = edit { it.copy(delivery = v) }
    fun deliveryCharge(v: String) = edit { it.copy(deliveryCharge = StoreJson.cleanAmount(v)) }
    fun minOrder(v: String) = edit { it.copy(minOrder = StoreJson.cleanAmount(v)) }
    fun hideOut(v: Boolean) = edit { it.copy(hideOutOfStock = v) }

    /** Show or hide one item from the storefront */
    fun showItem(id: Int, show: Boolean) = edit {
        // Hidden is a set, so hiding twice or showing an item that was not hidden changes nothing.
        it.copy(hidden = if (show) it.hidden - id else it.hidden + id)
    }

    fun save() {
        val form = _state.value.form
        val slug = form.slug.trim(*charArrayOf())
        // An invalid slug marks the field and shows a notice, and no request is made.
        if (!StoreJson.slugValid(slug)) {
            _state.update { it.copy(slugError = true) }
            AppNotice.show(R.string.st_slug_invalid)
            return
        }
        val normalised = form.copy(slug = slug)
        // Booleans go as 1 or 0, blank amounts as "0", and hidden ids sorted and comma-joined, so
        // {7, 3} becomes "3,7".
        val body = JSONObject()
            .put("enabled", if (normalised.enabled) 1 else 0)
            .put("slug", normalised.slug)
            .put("about", normalised.about.trim())
            .put("pickup", if (normalised.pickup) 1 else 0)
            .put("delivery", if (normalised.delivery) 1 else 0)
            .put("delivery_charge", normalised.deliveryCharge.trimEnd(*charArrayOf()).ifBlank { "0" })
            .put("min_order", normalised.minOrder.trimEnd(*charArrayOf()).ifBlank { "0" })
            .put("hide_out_of_stock", if (normalised.hideOutOfStock) 1 else 0)
            .put("hidden_items", normalised.hidden.sorted().joinToString(","))

        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // Any non-null result from serverCall counts as applied.
            val applied = serverCall { tools.post("store", body) } != null
            if (applied) {
                // The posted form becomes the new baseline, so later edits are compared with it.
                saved = normalised
                _state.update { it.copy(form = normalised, dirty = false, saving = false) }
                AppNotice.show(R.string.st_saved)
                load() // refresh orders, counts and URL
            } else {
                // On failure the form and dirty flag are left as they were, so the user can retry.
                _state.update { it.copy(saving = false) }
            }
        }
    }
}
