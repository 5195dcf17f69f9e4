/*
 * Holds the fiscal-year close screen in one state flow backed by the close-fy endpoint.
 * Construction loads the server's default year, and pickFy reloads for a chosen year. The user
 * edits each row's new prefix and sets confirm. save then posts the year and a type-to-prefix map,
 * and reloads that year on success.
 */
package com.evtano.app.ui.screens.tools.closefy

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
class CloseFyViewModel @Inject constructor(private val tools: ToolsRepository) : ViewModel() {

    val state = MutableStateFlow(CloseFyState())

    init { load(null) }

    fun load(fy: String?) {
        state.update { it.copy(loading = true) }
        viewModelScope.launch {
            // With fy null the path is plain close-fy; with "FY1" it becomes close-fy?fy=FY1.
            val path = "close-fy" + (fy?.let { "?fy=$it" } ?: "")
            // A null reply only clears loading, leaving the earlier fy, choices and rows on
            // screen.
            val j = serverCall { tools.get(path) } ?: run {
                state.update { it.copy(loading = false) }; return@launch }
            val choices = j.optJSONArray("choices")
            val rows = j.optJSONArray("rows")
            val history = j.optJSONArray("history")
            // lastClosed comes from the last history entry and is empty when there is none.
            state.update { current ->
                current.copy(
                    loading = false,
                    fy = j.stringOf("fy"),
                    choices = choices?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList(),
                    rows = rows?.let { a -> (0 until a.length()).map { i ->
                        val r = a.getJSONObject(i)
                        FyRow(r.stringOf("type"), r.stringOf("label"), r.stringOf("current"),
                            r.stringOf("last"), r.stringOf("new")) } } ?: emptyList(),
                    lastClosed = if (history != null && history.length() > 0)
                        history.getJSONObject(history.length() - 1).stringOf("fy") else "")
            }
        }
    }

    /**
     * An out-of-range index is ignored and starts no reload.
     */
    fun pickFy(i: Int) { state.value.choices.getOrNull(i)?.let { load(it) } }

    fun prefix(type: String, v: String) = state.update { s ->
        s.copy(rows = s.rows.map {
            // Every row with this type gets the value. Only letters, digits, '-' and '/' are kept,
            // cut to ten characters and upper-cased, so "ab_c-12" becomes "ABC-12".
            if (it.type != type) it
            else it.copy(new = v.filter { c -> c.isLetterOrDigit() || c == '-' || c == '/' }
                .take(10).uppercase())
        })
    }

    fun confirm(on: Boolean) = state.update { it.copy(confirm = on) }

    fun save() {
        val s = state.value
        // A save in flight, a missing confirmation or any blank new prefix makes this a no-op.
        if (s.busy || !s.confirm || s.rows.any { it.new.isBlank() }) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val prefixes = JSONObject()
            // Rows sharing a type collapse to the last row's prefix.
            s.rows.forEach { prefixes.put(it.type, it.new) }
            val r = serverCall {
                tools.post("close-fy", JSONObject()
                    .put("fy", s.fy).put("confirm", 1).put("prefixes", prefixes), true)
            }
            // done reflects only the latest save, and a success then reloads the same year.
            state.update { it.copy(busy = false, done = r != null) }
            if (r != null) load(s.fy)
        }
    }

    // JSON null reads as an empty string
    private fun JSONObject.stringOf(k: String) =
        if (isNull(k)) "" else optString(k)
}
