/*
 * Holds the form for making a bill recur and sends it to the server. The setters edit one
 * AutomateState through state.update. create reads a snapshot, posts it as JSON for this bill, and
 * reports the outcome through the busy and done flags.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class AutomateViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
) : ViewModel() {
    /**
     * Throws IllegalStateException when the navigation arguments lack billId.
     */
    private val billId: String = checkNotNull(savedStateHandle.get<String>("billId"))
    val state = MutableStateFlow(AutomateState())

    /**
     * Keeps at most three digits, so "1a25x" becomes "125".
     */
    fun every(v: String) = state.update { it.copy(every = v.filter(Char::isDigit).take(3)) }

    // Picking a unit moves the start date to one such period from today.
    fun unit(i: Int) = state.update { s ->
        val today = LocalDate.now()
        // Index 2 and any other unlisted index fall to the month branch.
        val start = when (i) {
            0 -> today.plusDays(1)
            1 -> today.plusWeeks(1)
            3 -> today.plusYears(1)
            else -> today.plusMonths(1)
        }
        s.copy(unit = i, start = start)
    }
    fun start(d: LocalDate) = state.update { it.copy(start = d) }
    fun terms(i: Int) = state.update { it.copy(terms = i) }

    fun create() {
        val s = state.value
        // Empty input returns without posting; "0" becomes 1 and "999" becomes 365.
        val interval = s.every.toIntOrNull()?.coerceIn(1, 365) ?: return
        // Stops a second post while one is still running.
        if (s.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val body = JSONObject()
                .put("repeat_interval", interval)
                .put("repeat_unit", UNITS[s.unit])
                .put("start_date", s.start.toString())
                .put("payment_terms", TERMS[s.terms].toInt())
            // Success means serverCall returned a non-null result.
            val ok = serverCall { tools.post("recurring/from-bill/$billId", body) } != null
            state.update {
                it.copy(busy = false, done = ok)
            }
        }
    }
}
