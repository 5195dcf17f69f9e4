/*
 * Forwards each description string from the UI to viewModel.description unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class DescriptionCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.description(value)
}
