/*
 * Backs a staff member's detail screen. It loads one month of payroll data for the staff id taken
 * from the navigation arguments, and it drives the attendance, payment and delete dialogs through
 * one StateFlow. Each user action copies StaffDetailState through update. Each server write goes
 * through serverCall, where a null result counts as a failure. A successful attendance save,
 * payment or payment delete calls load again, so the totals shown come back from the server. Month
 * changes write the new month to state before loading, because load reads the month from state.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.YearMonth
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class StaffDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * checkNotNull throws while the ViewModel is being built if the route has no "id" argument.
     */
    val staffId: String = checkNotNull(savedStateHandle["id"])

    private val _state = MutableStateFlow(StaffDetailState())
    val state: StateFlow<StaffDetailState> = _state.asStateFlow()

    private var loadJob: Job? = null

    /**
     * This is the month of the data held in state. It is set only after a successful load, so load
     * can tell a failed refresh of the same month from a failed load of a new month.
     */
    private var dataMonth: YearMonth? = null

    fun load() {
        val month = _state.value.month
        // Cancelling the earlier request stops a slow response for a previous month from
        // overwriting the month now selected.
        loadJob?.cancel()
        _state.update { it.copy(loading = true) }
        loadJob = viewModelScope.launch {
            val res = serverCall { tools.get("staff/$staffId?month=${month.format(MONTH_KEY)}") }
            _state.update {
                // A failed refresh keeps the last data on screen when it belongs to the same month.
                // The error state shows when nothing has loaded for this month.
                if (res == null) {
                    // Example: while March's data is shown, a failed refresh keeps that data and
                    // leaves failed false. After shifting to April, a failure clears the data and
                    // sets failed.
                    if (dataMonth == month) it.copy(loading = false, failed = it.data == null)
                    else it.copy(loading = false, failed = true, data = null)
                } else it.copy(loading = false, failed = false, data = PayrollJson.month(res))
            }
            if (res != null) dataMonth = month
        }
    }

    // ── Month navigation ────────────────────────────────────────────────

    fun shiftMonth(by: Long) {
        val next = _state.value.month.plusMonths(by)
        // Example: in the current month, shiftMonth(1) returns without loading, while
        // shiftMonth(-1) moves back and loads.
        if (next.isAfter(YearMonth.now())) return // current month is the ceiling
        _state.update { it.copy(month = next) }
        load()
    }

    // ── Day attendance ──────────────────────────────────────────────────

    fun openDay(c: DayCell) {
        // Inactive cells open no form. The status is pre-filled only for marked days, and zero
        // overtime shows as a blank field.
        if (!c.active) return
        _state.update {
            it.copy(
                day = DayForm(
                    date = c.date,
                    status = if (c.marked) c.status else null,
                    ot = if (c.ot > 0.0) plain(c.ot) else "",
                )
            )
        }
    }

    fun closeDay() = _state.update { it.copy(day = null) }

    fun dayStatus(s: AttStatus) = _state.update { it.copy(day = it.day?.copy(status = s)) }

    fun dayOt(v: String) = _state.update {
        // Only digits and dots are kept, up to five characters. Text that still fails to parse
        // sends no overtime_hours at save.
        it.copy(day = it.day?.copy(ot = v.filter { c -> c.isDigit() || c == '.' }.take(5)))
    }

    fun saveDay(clear: Boolean) {
        val f = _state.value.day ?: return
        // Saving a mark needs a chosen status. Clearing sends a null status and no overtime.
        if (!clear && f.status == null) return
        _state.update { it.copy(day = f.copy(saving = true)) }

        viewModelScope.launch {
            val body = JSONObject().put("employee_id", staffId).put("date", f.date.format(ISO))
            // When clear is false, the check above has already returned unless a status is set.
            body.put("status", if (clear) JSONObject.NULL else f.status!!.key)
            if (!clear) f.ot.toDoubleOrNull()?.let { body.put("overtime_hours", it) }
            val ok = serverCall { tools.post("staff/attendance", body) }
            _state.update {
                it.copy(day = if (ok == null) it.day?.copy(saving = false) else null) // close on success; keep the form on failure
            }
            if (ok != null) load()
        }
    }

    // ── Payment ledger ──────────────────────────────────────────────────

    fun closePay() = _state.update { it.copy(pay = null) }

    /** Opens the payment form, pre-filling the outstanding balance. */
    fun openPay() {
        val data = _state.value.data ?: return
        val accounts = data.accounts
        // The cash account is used if it is in the list. Otherwise the first account is used, or
        // an empty id, which savePay leaves out of the body.
        val defaultAcct = data.cashId.takeIf { id -> accounts.any { it.id == id } }
            ?: accounts.firstOrNull()?.id
            ?: ""
        _state.update {
            it.copy(
                pay = PayForm(
                    amount = if (data.balance > 0) plain(Math.round(data.balance * 100) / 100.0) else "",
                    accountId = defaultAcct,
                )
            )
        }
    }

    /**
     * Applies f to the open payment form. It changes nothing when no form is open.
     */
    private fun pay(f: PayForm.() -> PayForm) = _state.update { it.copy(pay = it.pay?.f()) }

    fun payType(t: PayType) = pay { copy(type = t) }

    fun payAmount(v: String) = pay {
        copy(amount = v.filter { c -> c.isDigit() || c == '.' }.take(10), amountError = false)
    }

    fun payDate(d: LocalDate) = pay { copy(date = d, pickingDate = false) }

    fun payPickDate(on: Boolean) = pay { copy(pickingDate = on) }

    fun payAccount(id: String) {
        val type = _state.value.data?.accounts?.firstOrNull { it.id == id }?.type ?: ""
        pay {
            copy(
                accountId = id,
                method = when {
                    type == "cash" -> PayMethod.CASH
                    method == PayMethod.CASH -> PayMethod.BANK // flip back off Cash
                    else -> method
                },
            )
        }
    }

    fun payMethod(m: PayMethod) = pay { copy(method = m) }

    fun payNote(v: String) = pay { copy(note = v.take(200)) }

    fun savePay() {
        val f = _state.value.pay ?: return
        // An amount that does not parse, or that is zero or less, sets amountError and sends
        // nothing.
        val amt = f.amount.toDoubleOrNull()?.takeIf { it > 0.0 }
        if (amt == null) {
            pay { copy(amountError = true) }
            return
        }
        pay { copy(saving = true) }

        viewModelScope.launch {
            val body = JSONObject().put("type", f.type.key).put("amount", amt).put("date", f.date.format(ISO))
            // Only payment types that move money send an account and a payment method.
            if (f.type.movesMoney) {
                if (f.accountId.isNotBlank()) body.put("account_id", f.accountId)
                body.put("payment_method", f.method.key)
            }
            if (f.note.isNotBlank()) body.put("note", f.note.trim())

            val ok = serverCall { tools.post("staff/$staffId/payments", body, true) }
            _state.update { it.copy(pay = if (ok == null) it.pay?.copy(saving = false) else null) }
            if (ok != null) {
                AppNotice.flash()
                load()
            }
        }
    }

    fun askDeletePayment(p: StaffPayment?) = _state.update { it.copy(deletePayment = p) }

    fun deletePayment() {
        val p = _state.value.deletePayment ?: return
        // The dialog closes before the request starts. busy covers the wait and is cleared
        // whatever the result.
        _state.update { it.copy(deletePayment = null, busy = true) }
        viewModelScope.launch {
            val ok = serverCall { tools.post("staff/payments/${p.id}/delete", invalidate = true) }
            _state.update { it.copy(busy = false) }
            if (ok != null) {
                AppNotice.flash()
                load()
            }
        }
    }

    fun askDelete(on: Boolean) = _state.update { it.copy(confirmDelete = on) }

    fun delete() {
        _state.update { it.copy(confirmDelete = false, busy = true) }
        viewModelScope.launch {
            val ok = serverCall { tools.post("staff/$staffId/delete", invalidate = true) }
            // deleted becomes true only when the server call succeeds. A failure only clears busy.
            _state.update { it.copy(busy = false, deleted = ok != null) }
        }
    }
}
