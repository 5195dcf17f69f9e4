/*
 * Exposes the view model's low-stock dismissal as a plain no-argument callback.
 */
package com.evtano.app.ui.screens.sale

internal class DismissLowStockAction(private val viewModel: NewSaleViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.dismissLowStock()
    }
}
