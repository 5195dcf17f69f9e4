/*
 * Loads item rows and tax options from the "bulk-items" tool endpoint into a state flow, lets the
 * screen edit field values per row, and posts only the changed rows back. Each row keeps its
 * server JSON (src), its values as loaded (orig) and its edited values (cur). set writes into cur,
 * save builds payloads from src plus cur, and a successful save makes cur the new baseline.
 */
package com.evtano.app.ui.screens.tools.bulkedit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@HiltViewModel
class BulkEditViewModel @Inject constructor(
    private val tools: ToolsRepository,
) : ViewModel() {

    val state = MutableStateFlow(BulkState())

    init { load() }

    private fun load() {
        viewModelScope.launch {
            val d = serverCall { tools.get("bulk-items") }
            // A null response from serverCall yields an empty row list rather than failing.
            val rows = d?.optJSONArray("rows") ?: org.json.JSONArray()
            // Each field becomes a string: price_includes_tax becomes "1" or "0", hsn and
            // tax_rate_id stay as raw strings, and the rest go through num.
            val list = (0 until rows.length()).map { rows.getJSONObject(it) }.map { r ->
                val cur = FIELDS.associateWith { f ->
                    when (f) {
                        "price_includes_tax" -> if (r.optBoolean(f)) "1" else "0"
                        "hsn", "tax_rate_id" -> r.optString(f)
                        else -> num(r, f)
                    }
                }
                // The same map is passed as both baseline and current values, so a freshly loaded
                // row starts with no edits.
                BulkRow(r.optInt("id"), r.optString("name"), r.optString("item_code"),
                    r.optBoolean("track_stock"), r, cur, cur)
            }
            val taxes = d?.optJSONObject("opts")?.optJSONArray("taxRates") ?: org.json.JSONArray()
            val taxRates = (0 until taxes.length()).map { taxes.getJSONObject(it) }
                .map { TaxOpt(it.optString("id"), it.optString("label"), it.optDouble("rate")) }
            state.update { it.copy(loading = false, rows = list, taxes = taxRates) }
        }
    }

    fun group(i: Int) = state.update { it.copy(group = i) }
    fun query(q: String) = state.update { it.copy(query = q) }

    /**
     * Adding the pair overrides any earlier value for k, and editing clears that row's server
     * error.
     */
    fun set(id: Int, k: String, v: String) = state.update { st ->
        st.copy(rows = st.rows.map { if (it.id == id) it.copy(cur = it.cur + (k to v), error = null) else it })
    }

    fun save() {
        val st = state.value
        // Stops a second post while one is in flight.
        if (st.saving) return
        val changed = st.rows.filter { it.changed }
        if (changed.isEmpty()) return
        val rows = org.json.JSONArray(changed.map { r ->
            val row = JSONObject(r.src.toString())
            listOf("type", "track_stock", "is_active", "stock").forEach { row.remove(it) }
            FIELDS.filter { it != "stock" }.forEach { k ->
                if (k == "price_includes_tax") row.put(k, r.v(k) == "1") else row.put(k, r.v(k))
            }
            // Stock is sent only for tracked items and only when edited, for example from "5" to
            // "7".
            if (r.track && r.v("stock") != r.orig["stock"])
                row.put("stock", r.v("stock"))
            row
        })
        state.update { it.copy(saving = true) }
        viewModelScope.launch {
            try {
                val j = tools.post("bulk-items", JSONObject().put("rows", rows), true)
                AppNotice.show(j.optString("message").ifBlank { null } ?: R.string.be_saved)
                // On success, src absorbs all edited fields and orig becomes cur.
                state.update { it.copy(saving = false, rows = it.rows.map { r -> r.copy(src = merged(r), orig = r.cur, error = null) }) }
            } catch (e: BillKoroApi.ApiException) {
                val errs = e.errors
                state.update { it.copy(saving = false,
                    rows = it.rows.map { r -> r.copy(error = errs?.optString(r.id.toString())?.ifBlank { null }) }) }
                AppNotice.showError(e.message ?: "Error")
            } catch (e: BillKoroApi.NetworkException) {
                // On a network failure, edits are kept and only the saving flag is cleared.
                state.update { it.copy(saving = false) }
                AppNotice.show(R.string.no_internet)
            }
        }
    }

    /**
     * Returns a copy of src with every field taken from cur, with price_includes_tax stored as a
     * boolean.
     */
    private fun merged(r: BulkRow): JSONObject {
        val o = JSONObject(r.src.toString())
        FIELDS.forEach { f ->
            if (f == "price_includes_tax") o.put(f, r.v(f) == "1") else o.put(f, r.v(f))
        }
        return o
    }
}
