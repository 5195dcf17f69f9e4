/*
 * Lets a text callback send each entered amount to viewModel.poAmount.
 */
package com.evtano.app.ui.screens.money

private class PayOutPoAmount(private val viewModel: PaymentsViewModel) : (String) -> Unit {
    override fun invoke(amount: String) = viewModel.poAmount(amount)
}
