/*
 * Backs an add-or-edit staff form. The saved "id" decides whether the form starts blank or is
 * filled from the server by load, which init calls only for an existing id. Each setter filters
 * its input and writes to one StaffFormState flow through _state.update, so the screen always sees
 * a single snapshot. save validates that snapshot, builds a JSON payload and posts it. Because
 * save reads the state before it launches, edits made while a request is running are not sent.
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
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Add/Edit an employee: basic info, the weekly-off days, joining date, balance.
 * Payload keys are snake_case.
 */
@HiltViewModel
class StaffFormViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
) : ViewModel() {

    /**
     * A missing, blank or "new" id becomes an empty string, and that empty id is what marks a new
     * record here, in isNew and in the POST path.
     */
    private val id: String = (savedStateHandle.get<String>("id") ?: "").let { if (it == "new" || it.isBlank()) "" else it }

    private val _state = MutableStateFlow(StaffFormState(isNew = id.isEmpty()))
    val state = _state.asStateFlow()

    init { if (id.isNotEmpty()) load() }

    fun load() {
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            // The request carries the current month formatted with MONTH_KEY. A null response or a
            // missing "staff" object leaves staff null, which sets failed instead of filling the
            // form.
            val staff = serverCall { tools.get("staff/$id?month=${java.time.YearMonth.now().format(MONTH_KEY)}") }
                ?.optJSONObject("staff")?.let { PayrollJson.staff(it) }
            _state.update {
                // Zero amounts load as empty strings, so the fields show blank rather than "0".
                // Opening balance checks != 0 because it may be negative. An unknown salary type
                // key falls back to MONTHLY.
                if (staff != null) it.copy(
                    loading = false,
                    name = staff.name, phone = staff.phone, designation = staff.designation,
                    salaryType = SalaryType.entries.firstOrNull { type -> type.key == staff.salaryType } ?: SalaryType.MONTHLY,
                    salaryAmount = if (staff.salaryAmount > 0) plain(staff.salaryAmount) else "",
                    overtimeRate = if (staff.overtimeRate > 0) plain(staff.overtimeRate) else "",
                    hoursPerDay = if (staff.hoursPerDay > 0) plain(staff.hoursPerDay) else "",
                    weeklyOff = staff.weeklyOff.toSet(),
                    joiningDate = staff.joiningDate,
                    openingBalance = if (staff.openingBalance != 0.0) plain(staff.openingBalance) else "",
                    active = staff.active,
                ) else it.copy(loading = false, failed = true)
            }
        }
    }

    private fun num(v: String, signed: Boolean = false) =
        v.filterIndexed { i, c -> c.isDigit() || c == '.' || (signed && c == '-' && i == 0) }.take(12)

    /**
     * Typing a name clears the error that save set.
     */
    fun name(v: String) { _state.update { it.copy(name = v.take(100), nameError = false) } }
    /**
     * Keeps digits and '+' at any position, up to 15 characters.
     */
    fun phone(v: String) { _state.update { it.copy(phone = v.filter { c -> c.isDigit() || c == '+' }.take(15)) } }
    fun designation(v: String) { _state.update { it.copy(designation = v.take(100)) } }
    fun salaryType(t: SalaryType) { _state.update { it.copy(salaryType = t) } }
    fun salaryAmount(v: String) { _state.update { it.copy(salaryAmount = num(v), amountError = false) } }
    fun overtimeRate(v: String) { _state.update { it.copy(overtimeRate = num(v)) } }
    /**
     * Capped at 5 characters, on top of num's own 12-character limit.
     */
    fun hoursPerDay(v: String) { _state.update { it.copy(hoursPerDay = num(v).take(5)) } }

    /**
     * Whether the day is already in the set decides between removing and adding it. The day number
     * is not range-checked here.
     */
    fun toggleOff(day: Int) {
        _state.update {
            val off = it.weeklyOff
            it.copy(weeklyOff = if (day in off) off - day else off + day)
        }
    }

    /**
     * Choosing a date also closes the picker.
     */
    fun joiningDate(d: LocalDate) { _state.update { it.copy(joiningDate = d, pickingDate = false) } }
    fun pickDate(on: Boolean) { _state.update { it.copy(pickingDate = on) } }
    fun openingBalance(v: String) { _state.update { it.copy(openingBalance = num(v, signed = true)) } }
    fun active(on: Boolean) { _state.update { it.copy(active = on) } }

    fun save() {
        val s = _state.value
        val amount = s.salaryAmount.toDoubleOrNull()
        // Both error flags are set together, so a single failed save marks every invalid field at
        // once.
        if (s.name.isBlank() || amount == null) {
            _state.update { it.copy(nameError = s.name.isBlank(), amountError = amount == null) }
            return
        }
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            val payload = JSONObject()
                .put("name", s.name.trim())
                .put("phone", s.phone)
                .put("designation", s.designation.trim())
                .put("salary_type", s.salaryType.key)
                .put("salary_amount", amount)
                .put("overtime_rate", s.overtimeRate.toDoubleOrNull() ?: 0.0)
                .put("hours_per_day", s.hoursPerDay.toDoubleOrNull() ?: JSONObject.NULL)
                .put("weekly_off", JSONArray(s.weeklyOff.sorted()))
                .put("joining_date", s.joiningDate?.let { it.format(ISO) } ?: JSONObject.NULL)
                .put("opening_balance", s.openingBalance.toDoubleOrNull() ?: 0.0)
            // The active flag is sent only for an existing record, as 1 or 0.
            if (!s.isNew) payload.put("is_active", if (s.active) 1 else 0)
            // A new record posts to "staff" and an existing one to "staff/$id". Any non-null
            // result counts as saved.
            val ok = serverCall { tools.post(if (s.isNew) "staff" else "staff/$id", payload) }
            _state.update { it.copy(saving = false, saved = ok != null) }
            if (ok != null) AppNotice.flash()
        }
    }
}
