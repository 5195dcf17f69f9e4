package com.evtano.app.ui.screens.tools.tally

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.export.ReportExport
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Period + parts picker + export-and-share. Exports by posting the selection
 * to the tally endpoint and sharing the saved file; the from ≤ to guards keep
 * an inverted range from ever being sent.
 */
@HiltViewModel
class TallyViewModel @Inject constructor(
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    val state = MutableStateFlow(TallyState())

    /** Apply a preset, resolving its concrete dates. */
    fun period(p: TallyPeriod) {
        val today = LocalDate.now()
        // The financial year starts on 1 April, so in January to March it began in the previous
        // calendar year.
        val fyStart = LocalDate.of(
            if (today.monthValue >= 4) today.year else today.year - 1, 4, 1)
        state.update {
            when (p) {
                TallyPeriod.THIS_MONTH -> it.copy(period = p, from = today.withDayOfMonth(1), to = today)
                TallyPeriod.LAST_MONTH -> {
                    // Using day 1 and lengthOfMonth covers the whole previous month, such as Feb 1
                    // to Feb 28 in a non-leap year.
                    val prev = today.minusMonths(1)
                    it.copy(period = p,
                        from = prev.withDayOfMonth(1),
                        to = prev.withDayOfMonth(prev.lengthOfMonth()))
                }
                TallyPeriod.THIS_FY -> it.copy(period = p, from = fyStart, to = today)
                TallyPeriod.CUSTOM -> it.copy(period = p)
            }
        }
    }

    /** Setting a from-date controls the range directly → Custom, keeping
     *  from ≤ to. */
    fun from(d: LocalDate) = state.update {
        // If the new from is after to, to moves up to it, giving a one-day range.
        it.copy(period = TallyPeriod.CUSTOM, from = d,
            to = if (it.to.isBefore(d)) d else it.to)
    }

    fun to(d: LocalDate) = state.update {
        it.copy(period = TallyPeriod.CUSTOM, to = d,
            from = if (it.from.isAfter(d)) d else it.from)
    }

    /** Toggle a part in/out of the selection. */
    fun toggle(p: TallyPart) = state.update {
        it.copy(parts = if (p in it.parts) it.parts - p else it.parts + p)
    }

    /** Export the tally file and share it. The busy flag guards double-tap
     *  and disables inputs while the file is fetched/shared. Needs ≥1 part. */
    fun export() {
        // Snapshot taken once; the request body uses these values.
        val s = state.value
        // Does nothing when no part is selected or an export is already running.
        if (s.parts.isEmpty() || s.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val body = JSONObject()
                .put("from", s.from.toString())
                .put("to", s.to.toString())
                .put("parts", JSONArray(s.parts.map { it.key }))
            // The download runs inside serverCall; a null result means there
            // is nothing to share.
            val file = serverCall {
                tools.saveFile(tools.post("tally", body))
            }
            // Busy clears whether or not a file came back; share failures are swallowed.
            state.update { it.copy(busy = false) }
            file?.let { runCatching { ReportExport.share(context, it) } }
        }
    }
}
