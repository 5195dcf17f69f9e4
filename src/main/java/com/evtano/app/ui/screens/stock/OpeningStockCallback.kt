/*
 * Forwards each opening-stock string from the UI to viewModel.openingStock unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class OpeningStockCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.openingStock(value)
}
