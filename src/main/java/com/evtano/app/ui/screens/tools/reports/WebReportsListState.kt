/*
 * UI state for the web reports list, which starts out loading with no items.
 */
package com.evtano.app.ui.screens.tools.reports

data class WebReportsListState(
    val loading: Boolean = true,
    val items: List<WebReportItem> = emptyList(),
)
