/*
 * Forwards each string to viewModel.category, the same target that CategoryCallback uses.
 */
package com.evtano.app.ui.screens.stock

internal class CategoryEntryCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.category(value)
}
