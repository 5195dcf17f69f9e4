package com.evtano.app.ui.screens.purchase

import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.screens.sale.SaleLine

/** Totals probe used when the editor is opened; delegates to [NewPurchaseViewModel.probeTotals]. */
class OpenEditorProbeTotals(private val viewModel: NewPurchaseViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    /**
     * Whatever list arrives, including an empty one, probeTotals alone decides the result.
     */
    override fun invoke(lines: List<SaleLine>): GstInvoiceResult = viewModel.probeTotals(lines)
}
