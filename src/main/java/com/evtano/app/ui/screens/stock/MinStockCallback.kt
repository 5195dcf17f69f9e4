/*
 * Forwards each minimum-stock string from the UI to viewModel.minStock unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class MinStockCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.minStock(value)
}
