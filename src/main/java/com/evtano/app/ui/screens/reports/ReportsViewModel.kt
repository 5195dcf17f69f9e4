/*
 * Holds the reports screen state for the chosen period and hands the selected report's table to an
 * export controller. The period drives which repository report is loaded, and that result is
 * merged with the export selection and the controller's busy and error flows into one state. Calls
 * to export read only that latest state, so nothing is exported until report data has arrived.
 */
package com.evtano.app.ui.screens.reports

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.ReportPeriod
import com.evtano.app.data.repository.ReportsRepository
import com.evtano.app.utils.export.ExportController
import com.evtano.app.utils.export.ReportTables
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class ReportsViewModel @Inject constructor(
    private val repository: ReportsRepository,
    business: BusinessRepository,
    @ApplicationContext context: Context,
) : ViewModel() {

    private val period = MutableStateFlow(ReportPeriod.WEEK)
    private val exportFor = MutableStateFlow<MoreReport?>(null)
    val exporter = ExportController(context, viewModelScope, business)

    /**
     * Switching to a new period cancels the previous report flow, so stale data from an old period
     * cannot overwrite the new one.
     */
    private val base = period.flatMapLatest { p ->
        combine(repository.report(p), period) { data, currentPeriod ->
            ReportsUiState(period = currentPeriod, data = data)
        }
    }

    /**
     * Upstream work keeps running for five seconds after the last collector stops, and the default
     * state is shown until the first combined value arrives.
     */
    val uiState: StateFlow<ReportsUiState> =
        combine(base, exportFor, exporter.busy, exporter.error) {
                state, report, busy, error ->
            state.copy(exportFor = report, busy = busy, error = error)
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ReportsUiState())

    fun setPeriod(p: ReportPeriod) { period.value = p }
    fun openExport(r: MoreReport?) { exportFor.value = r }
    fun consumeError() = exporter.consumeError()

    /**
     * Exports the selected detail report for the current period range, built from the
     * already-loaded data. Clears the selection and hands off to the controller.
     */
    fun export(excel: Boolean) {
        // Returns silently if report data has not loaded or no report is selected.
        val data = uiState.value.data ?: return
        val report = uiState.value.exportFor ?: return
        val range = "${data.from}_to_${data.to}"
        // Each branch pairs a lambda with a file base name, so the table is built only when the
        // controller runs it.
        val (table, base) = when (report) {
            MoreReport.SALES -> ({ ReportTables.salesRegister(data.invoices, data.from, data.to) }) to
                "Sales Register $range"
            MoreReport.PURCHASE -> ({ ReportTables.purchaseRegister(data.purchaseList, data.from, data.to) }) to
                "Purchase Register $range"
            MoreReport.EXPENSE -> ({ ReportTables.expenseReport(data.expenseList, data.from, data.to) }) to
                "Expense Report $range"
            // Named with today's date instead of the period range.
            MoreReport.STOCK -> ({ ReportTables.stockSummary(data.products) }) to
                "Stock Summary ${LocalDate.now()}"
        }
        // Clearing the selection first closes the export choice before the export starts.
        exportFor.value = null
        exporter.export(table, base, excel)
    }
}
