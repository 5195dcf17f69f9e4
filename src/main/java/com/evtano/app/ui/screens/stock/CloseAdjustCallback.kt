/*
 * Wraps viewModel.closeAdjust as a no-argument function for passing as a callback.
 */
package com.evtano.app.ui.screens.stock

internal class CloseAdjustCallback(private val viewModel: ProductFormViewModel) : () -> Unit {
    override fun invoke() = viewModel.closeAdjust()
}
