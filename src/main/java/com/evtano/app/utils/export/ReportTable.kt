package com.evtano.app.utils.export

/** A rectangular report: [columns] headers, [rows] cells (already formatted as strings), optional [footer] row. */
data class ReportTable(
    val title: String,
    val subtitle: String,
    val columns: List<ReportColumn>,
    val rows: List<List<String>>,
    val footer: List<String>? = null,
    val info: List<Pair<String, String>> = emptyList(),  // summary key/value block above the table
)
