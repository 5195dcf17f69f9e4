/*
 * Forwards each brand string from the UI to viewModel.brand unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class BrandCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.brand(value)
}
