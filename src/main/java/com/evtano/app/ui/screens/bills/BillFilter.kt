/*
 * Invoice-list filter chips, each pairing a label string resource with a predicate over an invoice
 * summary.
 */
package com.evtano.app.ui.screens.bills

import androidx.annotation.StringRes
import com.evtano.app.R
import com.evtano.app.data.repository.InvoiceSummary
import com.evtano.app.ui.components.ChipStatus

/** Invoice-list chips. */
enum class BillFilter(@StringRes val label: Int) {
    ALL(R.string.filter_all),
    PAID(R.string.filter_paid),
    DUE(R.string.filter_due),
    GST(R.string.filter_gst),
    ESTIMATE(R.string.filter_estimate),
    ;

    /**
     * ALL accepts everything; each other case tests a single field, so one invoice may pass
     * several filters, for example both PAID and GST.
     */
    fun accepts(inv: InvoiceSummary): Boolean = when (this) {
        ALL -> true
        PAID -> inv.status == ChipStatus.PAID
        DUE -> inv.status == ChipStatus.DUE
        GST -> inv.isGst
        ESTIMATE -> inv.isEstimate
    }
}
