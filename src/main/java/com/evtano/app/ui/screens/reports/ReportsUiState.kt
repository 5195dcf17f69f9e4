/*
 * Holds the reports screen state, which starts on the WEEK period with no data, no export target,
 * not busy and no error.
 */
package com.evtano.app.ui.screens.reports

import com.evtano.app.data.repository.ReportData
import com.evtano.app.data.repository.ReportPeriod

data class ReportsUiState(
    val period: ReportPeriod = ReportPeriod.WEEK,
    val data: ReportData? = null,
    val exportFor: MoreReport? = null, // report currently being exported
    val busy: Boolean = false,
    val error: String? = null
)
