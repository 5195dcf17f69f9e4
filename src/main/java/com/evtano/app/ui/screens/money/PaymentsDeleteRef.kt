/*
 * Exposes viewModel.delete as a function object that takes no arguments, for use as a callback.
 */
package com.evtano.app.ui.screens.money

private class PaymentsDeleteRef(private val viewModel: PaymentsViewModel) : () -> Unit {
    override fun invoke() = viewModel.delete()
}
