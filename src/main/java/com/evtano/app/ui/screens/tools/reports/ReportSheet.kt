package com.evtano.app.ui.screens.tools.reports

/** One rendered report table: optional column header + rows of cell strings. */
data class ReportSheet(
    val title: String,
    val header: List<String>?,
    val rows: List<List<String>>,
)
