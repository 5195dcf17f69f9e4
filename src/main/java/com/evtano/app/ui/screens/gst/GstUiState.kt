/*
 * Holds what the GST screen shows; months offers the current month plus the eleven before it, and
 * report stays null until loaded.
 */
package com.evtano.app.ui.screens.gst

import com.evtano.app.data.repository.GstReport
import java.io.File
import java.time.YearMonth

data class GstUiState(
    val month: YearMonth = YearMonth.now(),
    val months: List<YearMonth> = (0 until 12).map { YearMonth.now().minusMonths(it.toLong()) },
    val tab: GstTab = GstTab.GSTR1,
    val report: GstReport? = null,
    val recent: List<File> = emptyList(),
    val busy: Boolean = false,
    val error: String? = null
)
