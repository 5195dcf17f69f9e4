/*
 * Keeps report data and a customer callback, and passes both unchanged to InsightsCard when drawn
 * as a lazy list item.
 */
package com.evtano.app.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.data.repository.ReportData

private class InsightsCardItem(private val d: ReportData, private val onOpenCustomer: (String) -> Unit) {
    @Composable fun LazyItemScope.Show() = InsightsCard(d, onOpenCustomer)
}
