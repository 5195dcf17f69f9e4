/*
 * Loads the ca-sharing settings once on creation into a CaState flow, cleans edits in the setters,
 * and posts them on save or triggers a send for a chosen month. save and sendNow share the busy
 * flag, so either call is ignored while one is running.
 */
package com.evtano.app.ui.screens.tools.casharing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class CaSharingViewModel @Inject constructor(internal val tools: ToolsRepository) : ViewModel() {
    val state = MutableStateFlow(CaState())

    init {
        viewModelScope.launch {
            // c may be null; then enabled is false, every text field is empty, and loading still
            // ends.
            val c = serverCall { tools.get("ca-sharing") }
            // missing or JSON-null values become empty strings
            fun s(k: String): String = if (c != null && !c.isNull(k)) c.optString(k) else ""
            state.update { it.copy(loading = false, enabled = c?.optBoolean("enabled") ?: false,
                name = s("name"), whatsapp = s("whatsapp"),
                email = s("email")) }
        }
    }
    fun enabled(v: Boolean) = state.update { it.copy(enabled = v) }
    fun name(v: String) = state.update { it.copy(name = v.take(100)) }
    /**
     * Keeps only digits, then the last ten: "+91 98765-43210" becomes "9876543210".
     */
    fun whatsapp(v: String) = state.update { it.copy(whatsapp = v.filter { c -> c.isDigit() }.takeLast(10)) }
    fun email(v: String) = state.update { it.copy(email = v.trim().take(150)) }
    fun month(i: Int) = state.update { it.copy(month = i) }

    fun save() {
        val s = state.value; if (s.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            serverCall { tools.post("ca-sharing", JSONObject()
                .put("enabled", if (s.enabled) 1 else 0).put("name", s.name).put("whatsapp", s.whatsapp)
                .put("email", s.email.ifBlank { null })) }
            // busy is cleared once serverCall returns, whatever it returned.
            state.update { it.copy(busy = false) }
        }
    }

    fun sendNow() {
        val s = state.value; if (s.busy) return
        // Counts back from today: month 1 in January gives the previous year's December as
        // yyyy-MM.
        val ym = LocalDate.now().minusMonths(s.month.toLong()).format(DateTimeFormatter.ofPattern("yyyy-MM"))
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            serverCall { tools.post("ca-sharing/send", JSONObject().put("month", ym)) }
            state.update { it.copy(busy = false) }
        }
    }
}
