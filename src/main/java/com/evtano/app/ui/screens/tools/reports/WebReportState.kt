/*
 * Holds the report viewer's state: loading flags, the chosen period and its date range, and the
 * rendered sheets with the index of the selected one.
 */
package com.evtano.app.ui.screens.tools.reports

import com.evtano.app.ui.screens.tools.tally.TallyPeriod
import java.time.LocalDate

/**
 * Defaults start in loading with this month, running from its first day through today, and sheet
 * indexes into sheets.
 */
data class WebReportState(
    val loading: Boolean = true,
    val busy: Boolean = false,
    val name: String = "",
    val period: TallyPeriod = TallyPeriod.THIS_MONTH,
    val from: LocalDate = LocalDate.now().withDayOfMonth(1),
    val to: LocalDate = LocalDate.now(),
    val sheets: List<ReportSheet> = emptyList(),
    val sheet: Int = 0,
)
