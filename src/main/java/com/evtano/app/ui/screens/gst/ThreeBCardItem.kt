/*
 * Holds a report and, composed as a lazy list item, passes it straight to ThreeBCard.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evtano.app.data.repository.GstReport

/** The 3B card. */
internal class ThreeBCardItem(
    private val report: GstReport,
) {
    @Composable
    fun LazyItemScope.Content() {
        ThreeBCard(report)
    }
}
