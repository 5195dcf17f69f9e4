/*
 * Holds a report and, when composed inside a lazy list item, emits the B2B section heading.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.data.repository.GstReport

/** The B2B section title with the bill count. */
internal class B2bTitleItem(
    private val report: GstReport,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The count comes from report.b2b.size at composition, so three entries fill bills_count
        // with 3.
        SectionTitle(
            stringResource(R.string.b2b_title),
            stringResource(R.string.bills_count, report.b2b.size)
        )
    }
}
