/*
 * Keeps report data and passes it unchanged to KpiGrid when drawn as a lazy list item.
 */
package com.evtano.app.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.data.repository.ReportData

private class KpiGridItem(private val d: ReportData) {
    @Composable fun LazyItemScope.Show() = KpiGrid(d)
}
