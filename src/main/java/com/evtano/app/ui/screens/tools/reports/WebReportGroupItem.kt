/*
 * Places a report group's title and rows in an AppCard with zero padding, because the card content
 * applies its own 14dp insets.
 */
package com.evtano.app.ui.screens.tools.reports

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.components.AppCard

@Composable
internal fun WebReportGroupItem(
    group: ReportGroup,
    rows: List<WebReportItem>,
    onOpen: (String) -> Unit,
) {
    AppCard(padding = 0.dp) {
        WebReportGroupCard(group, rows, onOpen)
    }
}
