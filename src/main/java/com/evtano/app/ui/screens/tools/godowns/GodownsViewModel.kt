/*
 * Holds the godowns screen state in one MutableStateFlow and fills it through serverCall on the
 * tools repository. load fetches the godown list and enabled flag, keeps or picks a selection,
 * then fetches that godown's stock rows. Each write (enable, save, delete, transfer) sets busy,
 * posts, clears busy and then reloads; enable and delete always reload, while save and transfer
 * reload only on a non-null reply. A null reply counts as failure, so the open form, picks and
 * transfer dialog stay as they were.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@HiltViewModel
class GodownsViewModel @Inject constructor(private val tools: ToolsRepository) : ViewModel() {

    /**
     * Every change goes through update, so coroutines that finish in any order each copy from the
     * latest value.
     */
    val state = MutableStateFlow(GodownsState())

    init { load() }

    fun load() = viewModelScope.launch {
        // On failure only loading is cleared; the previous list and selection are left as they
        // were.
        val j = serverCall { tools.get("godowns") }
            ?: return@launch state.update { it.copy(loading = false) }
        val gs = j.optJSONArray("godowns").objs().map {
            Godown(it.s("id"), it.s("name"), it.optBoolean("main"),
                it.s("address"), it.s("city"),
                it.s("state"), it.s("pincode"),
                it.s("line"), it.optInt("items"), it.optDouble("value", 0.0))
        }
        // Keep the viewed godown if it still exists; default to the first.
        val keep = state.value.selected?.takeIf { id -> gs.any { it.id == id } }
            ?: gs.firstOrNull()?.id
        // The selection is written before stock runs, because stock drops any reply whose id no
        // longer matches selected.
        state.update {
            it.copy(loading = false, enabled = j.optBoolean("enabled"), godowns = gs, selected = keep)
        }
        keep?.let { stock(it) }
    }

    fun select(id: String) {
        // Picks and rows belong to the previous godown, so they are dropped on switching.
        state.update { it.copy(selected = id, picked = emptySet(), stock = emptyList()) }
        stock(id)
    }

    private fun stock(id: String) = viewModelScope.launch {
        // A failed fetch leaves the rows as they were; select has already emptied them.
        val j = serverCall { tools.get("godowns/$id/stock") } ?: return@launch
        // A late reply for a godown that is no longer viewed is dropped.
        if (state.value.selected != id) return@launch
        state.update {
            it.copy(stock = j.optJSONArray("rows").objs().map {
                GodownStock(it.s("id"), it.s("name"),
                    it.s("code"), it.optDouble("qty"),
                    it.s("unit"), it.optDouble("value"))
            })
        }
    }

    // ── Enable / CRUD ─────────────────────────────────────────────────────────
    fun enable() = viewModelScope.launch {
        state.update { it.copy(busy = true) }
        serverCall { tools.post("godowns/enable") }
        state.update { it.copy(busy = false) }
        load()
    }

    /**
     * A null form closes it, and a non-null one opens it with those fields.
     */
    fun form(f: GodownForm?) = state.update { it.copy(form = f) }

    fun saveForm() = viewModelScope.launch {
        val f = state.value.form ?: return@launch
        // A blank name does nothing: there is no busy flag and no request.
        if (f.name.isBlank()) return@launch
        state.update { it.copy(busy = true) }
        val body = JSONObject()
            .put("name", f.name.trim()).put("address", f.address)
            .put("city", f.city).put("state", f.state).put("pincode", f.pincode)
        f.id?.let { body.put("id", it.toInt()) }
        val j = serverCall { tools.post("godowns", body) }
        // On success the form closes; on failure it stays open with the entered values.
        state.update { it.copy(busy = false, form = if (j != null) null else it.form) }
        if (j != null) load()
    }

    fun askDelete(g: Godown?) = state.update { it.copy(confirmDelete = g) }

    fun delete() = viewModelScope.launch {
        val g = state.value.confirmDelete ?: return@launch
        state.update { it.copy(confirmDelete = null, busy = true) }
        serverCall { tools.post("godowns/${g.id}/delete") }
        // Clearing selected makes load fall back to the first remaining godown.
        state.update { it.copy(busy = false, selected = null) }
        load()
    }

    // ── Transfer ──────────────────────────────────────────────────────────────
    fun pick(id: String) = state.update {
        // This toggles the id: one already in the set is removed, and any other is added.
        it.copy(picked = if (id in it.picked) it.picked - id else it.picked + id)
    }
    fun pickAll() = state.update {
        // With 3 rows and 3 picks this clears the picks; with 2 picks it picks all 3. With no rows
        // and no picks the sizes match, so the result is empty.
        it.copy(picked = if (it.picked.size == it.stock.size) emptySet() else it.stock.map { s -> s.id }.toSet())
    }
    fun openTransfer(on: Boolean) = state.update {
        // The target defaults to the first godown that is not the selected one, or null when there
        // is none; closing the dialog also clears the target.
        val other = if (on) it.godowns.firstOrNull { g -> g.id != it.selected }?.id else null
        it.copy(transferOpen = on, transferTo = other)
    }
    fun transferTo(id: String) = state.update { it.copy(transferTo = id) }

    fun transfer() = viewModelScope.launch {
        val s = state.value
        val from = s.selected ?: return@launch
        val to = s.transferTo ?: return@launch
        if (s.picked.isEmpty()) return@launch
        state.update { it.copy(busy = true) }
        val body = JSONObject()
            .put("from", from.toInt()).put("to", to.toInt())
            .put("date", LocalDate.now().toString())
            .put("items", JSONArray(s.picked.map { id -> id.toInt() }))
        val j = serverCall {
            tools.post("godowns/transfer", body, true)
        }
        // The dialog stays open only if the call failed and it was still open; picks are cleared
        // only on success.
        state.update { it.copy(busy = false, transferOpen = j == null && it.transferOpen,
            picked = if (j != null) emptySet() else it.picked) }
        // Show the server's message, if it sent a non-blank one.
        j?.optString("message")?.takeIf { it.isNotBlank() }?.let { AppNotice.show(it) }
        if (j != null) load()
    }
}
