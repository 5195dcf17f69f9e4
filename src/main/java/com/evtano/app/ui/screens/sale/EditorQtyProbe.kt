/*
 * Exposes NewSaleViewModel.probeTotals as a function type mapping sale lines to a
 * GstInvoiceResult.
 */
package com.evtano.app.ui.screens.sale

import com.evtano.app.domain.gst.GstInvoiceResult

internal class EditorQtyProbe(private val viewModel: NewSaleViewModel) : (List<SaleLine>) -> GstInvoiceResult {
    override fun invoke(p1: List<SaleLine>) = viewModel.probeTotals(p1)
}
