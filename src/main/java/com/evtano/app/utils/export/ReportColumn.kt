package com.evtano.app.utils.export

/** One column of a report: header title + whether cells should be right-aligned (numbers). */
data class ReportColumn(val title: String, val right: Boolean = false, val weight: Float = 1f)
