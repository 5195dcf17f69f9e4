/*
 * Wraps viewModel.applyAdjust as a no-argument function for passing as a callback.
 */
package com.evtano.app.ui.screens.stock

internal class ApplyAdjustCallback(private val viewModel: ProductFormViewModel) : () -> Unit {
    override fun invoke() = viewModel.applyAdjust()
}
