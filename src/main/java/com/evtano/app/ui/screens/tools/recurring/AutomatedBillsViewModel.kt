/*
 * Holds screen state for recurring bills fetched from the tools repository and sends actions on
 * them. Each action sets loading, posts an empty JSON body, then calls load, which replaces the
 * rows and clears loading. Run and delete first wait as a pending pair that confirm consumes.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class AutomatedBillsViewModel @Inject constructor(private val tools: ToolsRepository) : ViewModel() {
    val state = MutableStateFlow(AutoListState())

    fun load() = viewModelScope.launch {
        // Null JSON values read as empty strings
        fun JSONObject.str(k: String) = if (isNull(k)) "" else optString(k)
        val r = serverCall { tools.get("recurring") }
        val la = r?.optJSONArray("rows")
        // If the call yields null or the response has no rows array, the list becomes empty. A
        // missing every field defaults to 1, and the money fields default to 0.0.
        val rows = if (la == null) emptyList() else (0 until la.length()).map { j -> la.getJSONObject(j) }.map { o ->
            AutoBill(o.str("id"), o.str("name"), o.str("party"), o.optInt("every", 1), o.str("unit"),
                o.str("next"), o.str("last"), o.optBoolean("active"), o.optInt("runs"), o.optDouble("billed", 0.0), o.optDouble("amount", 0.0))
        }
        state.update { s -> s.copy(loading = false, rows = rows) }
    }

    private fun act(path: String, refresh: Boolean = false) {
        state.update { it.copy(loading = true) }
        // load runs only after the post returns, so the refreshed list follows the server's
        // change.
        viewModelScope.launch { serverCall { tools.post(path, JSONObject(), refresh) }; load() }
    }

    // Run now and Delete are confirmed first; toggle is reversible and runs directly.
    fun ask(kind: String, b: AutoBill?) = state.update { it.copy(ask = b?.let { kind to it }) }
    /**
     * Clearing ask before posting makes a repeated confirm return early instead of acting twice.
     */
    fun confirm() { val a = state.value.ask ?: return; state.update { it.copy(ask = null) }; val (k, b) = a
        // Any kind other than "run" posts to delete, and only run passes refresh as true.
        act("recurring/${b.id}${if (k == "run") "/run" else "/delete"}", refresh = (k == "run")) }
    fun toggle(b: AutoBill) = act("recurring/${b.id}/toggle")
}
