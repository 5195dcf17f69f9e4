package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.screens.sale.SaleLine

/** Totals probe for the discount-amount editor; delegates to [NewPurchaseViewModel.probeTotals]. */
class DiscAmtProbeTotals(private val viewModel: NewPurchaseViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    /**
     * Lines pass unchanged; any change to totals rules belongs in probeTotals.
     */
    override fun invoke(lines: List<SaleLine>): GstInvoiceResult = viewModel.probeTotals(lines)
}
