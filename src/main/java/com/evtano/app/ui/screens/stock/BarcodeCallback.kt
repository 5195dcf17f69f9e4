/*
 * Forwards each barcode string from the UI to viewModel.barcode unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class BarcodeCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.barcode(value)
}
