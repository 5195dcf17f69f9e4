package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.screens.sale.SaleLine

/** Totals probe for the inclusive-price editor; delegates to [NewPurchaseViewModel.probeTotals]. */
class InclusiveProbeTotals(private val viewModel: NewPurchaseViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    /**
     * Returns what probeTotals returns for these lines; no inclusive-price handling happens here.
     */
    override fun invoke(lines: List<SaleLine>): GstInvoiceResult = viewModel.probeTotals(lines)
}
