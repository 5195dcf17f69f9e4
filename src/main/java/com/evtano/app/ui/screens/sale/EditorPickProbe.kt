/*
 * Wraps NewSaleViewModel.probeTotals as a function type from sale lines to a GstInvoiceResult.
 */
package com.evtano.app.ui.screens.sale

import com.evtano.app.domain.gst.GstInvoiceResult

internal class EditorPickProbe(private val viewModel: NewSaleViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    override fun invoke(p1: List<SaleLine>) = viewModel.probeTotals(p1)
}
