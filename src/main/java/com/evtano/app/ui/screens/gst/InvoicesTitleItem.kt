/*
 * Holds a report and, composed as a lazy list item, emits the outward invoices heading.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.data.repository.GstReport

/** The outward invoices section title with the bill count. */
internal class InvoicesTitleItem(
    private val report: GstReport,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Uses the same bills_count format as the B2B heading but counts report.invoices, so five
        // invoices fill it with 5.
        SectionTitle(
            stringResource(R.string.outward_invoices),
            stringResource(R.string.bills_count, report.invoices.size)
        )
    }
}
