/*
 * Forwards each SKU string from the UI to viewModel.sku unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class SkuCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.sku(value)
}
