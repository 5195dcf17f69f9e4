package com.evtano.app.ui.screens.tools.payroll

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Roster + the day's attendance board.
 *
 * Marking is **optimistic** — the row updates immediately and the POST runs in
 * the background.
 *
 *   - The server's answer is only applied when the board is still showing the
 *     same date, and `replace` rewrites just that row from the CURRENT state,
 *     never the whole list.
 *   - If the write fails, the row is restored to what it was before the tap.
 */
@HiltViewModel
class StaffListViewModel @Inject constructor(private val tools: ToolsRepository) : ViewModel() {

    private val _state = MutableStateFlow(StaffListState())
    val state: StateFlow<StaffListState> = _state.asStateFlow()

    private var loadJob: Job? = null

    fun load() {
        // This snapshot is taken before launching, so the query uses the date and filter as they
        // were when load was called.
        val s = _state.value
        // Cancelling the previous load stops a slower, older response from overwriting the board
        // for a newer date or filter.
        loadJob?.cancel()
        _state.update { it.copy(loading = true) }
        loadJob = viewModelScope.launch {
            val q = "staff?date=${s.date.format(ISO)}${if (s.showInactive) "&inactive=1" else ""}"
            val res = serverCall { tools.get(q) }
            // A failed refresh keeps the rows already shown. The error state appears only if
            // nothing has loaded yet.
            if (res == null) _state.update { it.copy(loading = false, failed = !it.loaded) }
            else _state.update {
                it.copy(
                    loading = false, loaded = true, failed = false,
                    rows = PayrollJson.rows(res),
                    inactiveCount = res.optInt("inactive_count", 0),
                )
            }
        }
    }

    fun setDate(d: LocalDate) {
        // No attendance for a day that hasn't happened yet.
        val clamped = if (d.isAfter(LocalDate.now())) LocalDate.now() else d
        _state.update { it.copy(date = clamped) }
        load()
    }

    /**
     * Stepping forward from today is clamped back to today, and the board still reloads.
     */
    fun shiftDay(by: Long) = setDate(_state.value.date.plusDays(by))

    fun pickDate(on: Boolean) = _state.update { it.copy(pickingDate = on) }

    fun toggleInactive() {
        _state.update { it.copy(showInactive = !it.showInactive) }
        load()
    }

    // ---- attendance ----------------------------------------------------------

    /**
     * Mark one day. Tapping the status a row already has clears it instead — so a
     * mistaken tap is undone the same way it was made, one chip at a time.
     */
    fun mark(row: StaffRow, status: AttStatus) {
        val next: AttStatus? = if (row.marked && row.status == status) null else status
        // The date is captured at tap time, so the check below compares against the day this mark
        // was made for.
        val date = _state.value.date

        replace(row.id) { it.copy(status = next, marked = next != null) }

        viewModelScope.launch {
            val body = JSONObject().put("employee_id", row.id)
                .put("date", date.format(ISO)).put("status", next?.key ?: JSONObject.NULL)
            val res = serverCall { tools.post("staff/attendance", body) }
            // Don't apply a response the user has already navigated past.
            if (_state.value.date != date) return@launch
            if (res == null) {
                // Here row is the pre-tap snapshot, so both the status and the marked flag revert.
                replace(row.id) { row }          // restore — the chip shouldn't lie
            } else if (res.has("balance") && !res.isNull("balance")) {
                replace(row.id) { it.copy(balance = res.optDouble("balance", it.balance)) }
            }
        }
    }

    /**
     * Marks the board Present for the current date on the server, then reloads.
     */
    fun markAllPresent() {
        val date = _state.value.date
        _state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val res = serverCall {
                tools.post(
                    "staff/mark-all",
                    JSONObject().put("date", date.format(ISO)).put("status", AttStatus.PRESENT.key),
                )
            }
            // This is cleared on failure too, so the board never stays in the saving state.
            _state.update { it.copy(busy = false) }
            if (res != null) {
                AppNotice.flash()
                // One call touched potentially every row — reconcile rather than guess.
                load()
            }
        }
    }

    // ---- helpers -------------------------------------------------------------

    private fun replace(id: String, f: (StaffRow) -> StaffRow) =
        _state.update { st -> st.copy(rows = st.rows.map { if (it.id == id) f(it) else it }) }
}
