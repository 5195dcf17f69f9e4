package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.screens.sale.SaleLine

/** Totals probe for the discount-percent editor; delegates to [NewPurchaseViewModel.probeTotals]. */
class DiscPctProbeTotals(private val viewModel: NewPurchaseViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    /**
     * Adds no logic; the result equals probeTotals for the same lines.
     */
    override fun invoke(lines: List<SaleLine>): GstInvoiceResult = viewModel.probeTotals(lines)
}
