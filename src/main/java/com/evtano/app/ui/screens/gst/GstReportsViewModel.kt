/*
 * Drives the GST reports screen. The selected month feeds a repository flow, and its latest report
 * is combined with the chosen tab, the saved GST export files and the exporter's busy and error
 * flags into one UI state. Export reads that state, builds a table for the current tab and a file
 * name from the report month, and passes both to the ExportController. When the exporter publishes
 * a new file, the recent list is read again so the screen shows it.
 */
package com.evtano.app.ui.screens.gst

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.GstRepository
import com.evtano.app.utils.export.ExportController
import com.evtano.app.utils.export.ReportExport
import com.evtano.app.utils.export.ReportTables
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class GstReportsViewModel @Inject constructor(
    private val repository: GstRepository,
    business: BusinessRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    private val month = MutableStateFlow(YearMonth.now())
    private val tab = MutableStateFlow(GstTab.GSTR1)
    /**
     * Only files whose names start with "GST" are kept, which matches the prefix that export gives
     * its file names.
     */
    private val recent = MutableStateFlow(ReportExport.listRecent(context).filter { it.name.startsWith("GST") })

    val exporter = ExportController(context, viewModelScope, business)

    /**
     * flatMapLatest cancels the previous month's report flow when the month changes, so a late
     * value for an old month cannot replace the new one.
     */
    private val report = month.flatMapLatest { repository.report(it) }

    /**
     * The three exporter flows are first merged into a Triple so that seven sources fit the
     * five-flow combine overload; lastFile is ignored here and only drives the refresh in init.
     */
    val uiState: StateFlow<GstUiState> = combine(
        month, tab, report, recent, combine(exporter.busy, exporter.error, exporter.lastFile) { b, e, f -> Triple(b, e, f) }
    ) { m, t, r, rc, (busy, error, _) ->
        GstUiState(month = m, tab = t, report = r, recent = rc, busy = busy, error = error)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), GstUiState())

    init {
        viewModelScope.launch {
            exporter.lastFile.collect { if (it != null) recent.value = ReportExport.listRecent(context).filter { f -> f.name.startsWith("GST") } }
        }
    }

    fun setMonth(m: YearMonth) { month.value = m }
    fun setTab(t: GstTab) { tab.value = t }
    fun consumeError() = exporter.consumeError()
    fun share(file: File) = exporter.shareExisting(file)

    fun export(excel: Boolean) {
        // Export does nothing while no report has loaded.
        val r = uiState.value.report ?: return
        val currentTab = uiState.value.tab
        // Each branch yields a lambda, so the table is built only when the exporter calls it.
        val tbl = when (currentTab) {
            GstTab.GSTR1 -> { { ReportTables.gstr1(r) } }
            GstTab.GSTR3B -> { { ReportTables.gstr3b(r) } }
            GstTab.HSN -> { { ReportTables.hsn(r) } }
            GstTab.B2B -> { { ReportTables.b2b(r) } }
            GstTab.B2C -> { { ReportTables.b2c(r) } }
        }
        val tabName = when (currentTab) {
            GstTab.GSTR1 -> "GSTR-1"; GstTab.GSTR3B -> "GSTR-3B"; GstTab.HSN -> "HSN"; GstTab.B2B -> "B2B"; GstTab.B2C -> "B2C"
        }
        // English locale keeps the short month name the same whatever the device language, for
        // example "GST HSN " followed by the month abbreviation and year.
        val base = "GST $tabName ${r.month.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH))}"
        exporter.export(tbl, base, excel)
    }
}
