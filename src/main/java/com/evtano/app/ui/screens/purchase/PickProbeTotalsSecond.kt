package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.screens.sale.SaleLine

/** Second totals probe for the pick editor; delegates to [NewPurchaseViewModel.probeTotals]. */
class PickProbeTotalsSecond(private val viewModel: NewPurchaseViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    /**
     * Behaves the same as PickProbeTotals; both forward the same lines to probeTotals.
     */
    override fun invoke(lines: List<SaleLine>): GstInvoiceResult = viewModel.probeTotals(lines)
}
