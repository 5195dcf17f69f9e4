/*
 * Holds a report and, composed as a lazy list item, emits the HSN summary section heading.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.data.repository.GstReport

/** The HSN summary section title with the HSN code count. */
internal class HsnTitleItem(
    private val report: GstReport,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The title is tab_hsn and summary_word joined by one space, and the subtitle fills
        // hsn_codes_count with report.hsn.size.
        SectionTitle(
            stringResource(R.string.tab_hsn) + " " + stringResource(R.string.summary_word),
            stringResource(R.string.hsn_codes_count, report.hsn.size)
        )
    }
}
