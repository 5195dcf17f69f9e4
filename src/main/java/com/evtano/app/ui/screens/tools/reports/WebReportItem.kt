package com.evtano.app.ui.screens.tools.reports

/**
 * One report in the dashboard's list. `about` is an optional plain-English
 * explanation of the report.
 */
data class WebReportItem(
    val key: String,
    val name: String,
    val about: String?,
)
