/*
 * Holds a report and, composed as a lazy list item, renders it through FiguresCard with no state
 * or logic of its own.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evtano.app.data.repository.GstReport

/** The figures card. */
internal class FiguresCardItem(
    private val report: GstReport,
) {
    @Composable
    fun LazyItemScope.Content() {
        FiguresCard(report)
    }
}
