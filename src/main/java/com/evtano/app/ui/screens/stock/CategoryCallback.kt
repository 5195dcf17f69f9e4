/*
 * Forwards each category string from the UI to viewModel.category unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class CategoryCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.category(value)
}
