/*
 * Loads the cancelled or deleted rows for the selected day range from the tools repository, and
 * restores one row after it is picked. All screen data lives in the single state flow. load reads
 * the tab and day range from that flow, and tab and days change those fields and then call load.
 * restore needs ask to have stored a row in confirm first; if the restore succeeds, confirm is
 * cleared and the list reloads.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class RecoverBillsViewModel @Inject constructor(
    private val tools: ToolsRepository
) : ViewModel() {

    val state = MutableStateFlow(RecoverState())

    init { load() }

    fun load() = viewModelScope.launch {
        // Snapshot taken before the loading flag is set; the request uses its tab and days
        val s = state.value
        state.update { it.copy(loading = true) }
        // A null result from serverCall only clears the loading flag, so the rows and counts
        // already on screen stay as they were.
        val obj = serverCall {
            tools.get("recover?tab=${if (s.deleted) "deleted" else "cancelled"}" +
                "&days=${s.days}")
        } ?: run {
            state.update { it.copy(loading = false) }; return@launch
        }

        val arr = obj.optJSONArray("rows")
        // Entries that are not JSON objects are dropped by mapNotNull, and a missing rows array
        // gives an empty list.
        val rows = (0 until (arr?.length() ?: 0)).mapNotNull { arr?.optJSONObject(it) }.map { r ->
            val shortArr = r.optJSONArray("short")
            RecoverRow(
                id = r.optString("id"),
                number = r.optString("number"),
                type = r.optString("type"),
                date = r.optString("date"),
                party = r.optString("party"),
                amount = r.optDouble("amount", 0.0),
                paid = r.optDouble("paid", 0.0),
                whenAt = r.optString("when"),
                restore = r.optBoolean("restore"),
                short = (0 until (shortArr?.length() ?: 0)).map { shortArr!!.optString(it) }
            )
        }
        // Without a counts object, optInt returns 0, so both counts become 0.
        val counts = obj.optJSONObject("counts") ?: JSONObject()
        state.update {
            // A response for a tab or day range no longer selected leaves the state untouched.
            if (it.deleted != s.deleted || it.days != s.days) it else it.copy(
                loading = false, rows = rows,
                cancelledCount = counts.optInt("cancelled"),
                deletedCount = counts.optInt("deleted")
            )
        }
    }

    fun tab(deleted: Boolean) {
        if (deleted == state.value.deleted) return
        // Rows are cleared at once so the previous tab's rows are not shown while the new request
        // runs.
        state.update { it.copy(deleted = deleted, rows = emptyList()) }
        load()
    }

    fun days(d: Int) {
        if (d == state.value.days) return
        state.update { it.copy(days = d) }
        load()
    }

    fun ask(row: RecoverRow?) = state.update { it.copy(confirm = row) }

    fun restore() = viewModelScope.launch {
        val row = state.value.confirm ?: return@launch
        state.update { it.copy(busy = true) }
        val obj = serverCall { tools.post("recover/${row.id}/restore", prefix = true) }
        // busy is cleared whether or not the call succeeds, but on failure confirm stays set, so
        // the same row can be tried again.
        state.update { it.copy(busy = false) }
        if (obj != null) {
            state.update { it.copy(confirm = null) }
            obj.optString("message").takeIf { it.isNotBlank() && it != "null" }?.let(AppNotice::show)
            load()
        }
    }
}
