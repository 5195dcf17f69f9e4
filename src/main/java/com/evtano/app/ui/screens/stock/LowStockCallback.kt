/*
 * Forwards each Boolean toggle value from the UI to viewModel.lowStock unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class LowStockCallback(private val viewModel: ProductFormViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.lowStock(value)
}
