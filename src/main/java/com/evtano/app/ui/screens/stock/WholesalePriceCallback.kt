/*
 * Forwards each wholesale price string from the UI to viewModel.wholesalePrice unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class WholesalePriceCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.wholesalePrice(value)
}
