/*
 * Forwards each quantity string from the UI to viewModel.adjustQty unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class AdjustQtyCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.adjustQty(value)
}
