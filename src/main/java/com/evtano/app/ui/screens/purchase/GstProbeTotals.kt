package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.screens.sale.SaleLine

/** Totals probe for the GST editor; delegates to [NewPurchaseViewModel.probeTotals]. */
class GstProbeTotals(private val viewModel: NewPurchaseViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    /**
     * GST totals come from probeTotals; the list is forwarded without filtering or copying.
     */
    override fun invoke(lines: List<SaleLine>): GstInvoiceResult = viewModel.probeTotals(lines)
}
