/*
 * Exposes the view model's low-stock confirmation as a plain no-argument callback.
 */
package com.evtano.app.ui.screens.sale

internal class ConfirmLowStockAction(private val viewModel: NewSaleViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.confirmLowStock()
    }
}
