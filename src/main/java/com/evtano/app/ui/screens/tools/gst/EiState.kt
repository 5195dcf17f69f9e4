/*
 * Holds one immutable snapshot of the screen's state; any change means building a new instance,
 * such as through copy.
 */
package com.evtano.app.ui.screens.tools.gst

import java.time.YearMonth

/**
 * Starts loading on the current month and first tab, with nothing picked and no dialog or
 * confirmation open.
 */
data class EiState(
    val loading: Boolean = true,
    val month: YearMonth = YearMonth.now(),
    val tab: Int = 0,
    val counts: Map<String, Int> = emptyMap(),
    val rows: List<EiRow> = emptyList(),
    val sellerOk: Boolean = true,
    val picked: Set<String> = emptySet(),
    val busy: Boolean = false,
    val dialog: IrnDialog? = null,
    val confirm: Pair<String, String>? = null,
)
