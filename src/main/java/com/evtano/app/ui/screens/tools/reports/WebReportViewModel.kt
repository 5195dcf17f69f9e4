/*
 * Shows a server-built report for a fixed key as titled sheets of string cells, and can share it
 * as an Excel file. One state flow holds the date range, the selected sheet, the busy flag and the
 * loaded sheets. The period and date setters change the range and then call load. load snapshots
 * the range, fetches the report's JSON and replaces the sheets. shareExcel fetches the workbook
 * for the same range and opens sharing.
 */
package com.evtano.app.ui.screens.tools.reports

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.ui.screens.tools.tally.TallyPeriod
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
 * Web report viewer: loads `reports/{key}?from&to` into generic sheets and shares the Excel export.
 */
@HiltViewModel
class WebReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * checkNotNull throws if the navigation argument "key" is absent, so the ViewModel cannot be
     * built without it.
     */
    private val key: String = checkNotNull(savedStateHandle["key"])

    val state = MutableStateFlow(WebReportState())

    init { load() }

    fun period(p: TallyPeriod) {
        val today = LocalDate.now()
        state.update {
            when (p) {
                TallyPeriod.THIS_MONTH -> it.copy(period = p, from = today.withDayOfMonth(1), to = today)
                // Taken on the 15th of March, this gives the 1st of February to February's last
                // day, using lengthOfMonth for 28, 29, 30 or 31 days.
                TallyPeriod.LAST_MONTH -> it.copy(
                    period = p,
                    from = today.minusMonths(1).withDayOfMonth(1),
                    to = today.minusMonths(1).withDayOfMonth(today.minusMonths(1).lengthOfMonth()),
                )
                // Financial year starts on 1 April.
                TallyPeriod.THIS_FY -> it.copy(
                    period = p,
                    from = if (today.monthValue >= 4) LocalDate.of(today.year, 4, 1) else LocalDate.of(today.year - 1, 4, 1),
                    to = today,
                )
                // Custom keeps the current range, and the check below skips the reload until a
                // date is picked.
                TallyPeriod.CUSTOM -> it.copy(period = p)
            }
        }
        if (p != TallyPeriod.CUSTOM) load()
    }

    /**
     * Moving from past to drags to forward, and to() does the reverse, so from never ends up after
     * to.
     */
    fun from(d: LocalDate) { state.update { it.copy(period = TallyPeriod.CUSTOM, from = d, to = if (it.to.isBefore(d)) d else it.to) } ; load() }
    fun to(d: LocalDate) { state.update { it.copy(period = TallyPeriod.CUSTOM, to = d, from = if (it.from.isAfter(d)) d else it.from) } ; load() }
    fun sheet(i: Int) = state.update { it.copy(sheet = i) }

    /**
     * Null and JSONObject.NULL both become an empty cell.
     */
    private fun cell(v: Any?): String = when {
        v == null || v == JSONObject.NULL -> ""
        v is Number -> v.toString()
        else -> v.toString()
    }

    fun load() {
        // The range is captured before launching, so the request uses the range as it was when
        // load was called.
        val cur = state.value
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val obj = serverCall { tools.get("reports/$key?from=${cur.from}&to=${cur.to}") }
            // A missing response or missing "sheets" array yields an empty sheet list rather than
            // an error.
            val arr: JSONArray = obj?.optJSONArray("sheets") ?: JSONArray()
            val sheets = (0 until arr.length()).map { i ->
                val s = arr.getJSONObject(i)
                // A missing header stays null, while missing rows become an empty list.
                val header = s.optJSONArray("header")
                val rows = s.optJSONArray("rows") ?: JSONArray()
                ReportSheet(
                    title = s.optString("title"),
                    header = header?.let { h -> (0 until h.length()).map { cell(h.opt(it)) } },
                    rows = (0 until rows.length()).map { ri ->
                        val row = rows.getJSONArray(ri)
                        (0 until row.length()).map { ci -> cell(row.opt(ci)) }
                    },
                )
            }
            state.update {
                it.copy(
                    loading = false,
                    busy = false,
                    name = obj?.optString("name").orEmpty().ifBlank { it.name },
                    sheets = sheets,
                    sheet = it.sheet.coerceAtMost((sheets.size - 1).coerceAtLeast(0)),
                )
            }
        }
    }

    /** Fetch the .xlsx ({key}/xlsx) and open the share sheet. */
    fun shareExcel() {
        val cur = state.value
        // A call while any load or share is busy is ignored.
        if (cur.busy) return
        state.update { it.copy(busy = true) }
        viewModelScope.launch {
            val file = serverCall {
                val obj = tools.get("reports/$key/xlsx?from=${cur.from}&to=${cur.to}")
                tools.saveFile(obj)
            }
            state.update { it.copy(busy = false) }
            // Share failures are ignored; busy is already cleared.
            file?.let { f -> runCatching { ReportExport.share(context, f) } }
        }
    }
}
