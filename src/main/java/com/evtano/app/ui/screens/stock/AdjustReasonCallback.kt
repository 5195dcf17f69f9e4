/*
 * Forwards each reason string from the UI to viewModel.adjustReason unchanged.
 */
package com.evtano.app.ui.screens.stock

internal class AdjustReasonCallback(private val viewModel: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.adjustReason(value)
}
