/*
 * Composes FilingSummary for a report within a lazy list item, forwarding the onTab callback to it
 * unchanged.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evtano.app.data.repository.GstReport

/** The filing summary card. */
internal class FilingSummaryItem(
    private val report: GstReport,
    private val onTab: (GstTab) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        FilingSummary(report, onTab)
    }
}
