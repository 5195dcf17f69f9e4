/*
 * Exposes viewModel.poSave as a callback that takes no arguments.
 */
package com.evtano.app.ui.screens.money

private class PayOutPoSave(private val viewModel: PaymentsViewModel) : () -> Unit {
    override fun invoke() = viewModel.poSave()
}
