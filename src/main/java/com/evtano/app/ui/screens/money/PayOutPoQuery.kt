/*
 * Sends each query string to viewModel.poQuery through a function-typed object.
 */
package com.evtano.app.ui.screens.money

private class PayOutPoQuery(private val viewModel: PaymentsViewModel) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.poQuery(query)
}
