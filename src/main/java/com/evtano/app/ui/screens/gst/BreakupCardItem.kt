/*
 * Holds a report and, composed as a lazy list item, hands it unchanged to BreakupCard, keeping no
 * state of its own.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evtano.app.data.repository.GstReport

/** The breakup card. */
internal class BreakupCardItem(
    private val report: GstReport,
) {
    @Composable
    fun LazyItemScope.Content() {
        BreakupCard(report)
    }
}
