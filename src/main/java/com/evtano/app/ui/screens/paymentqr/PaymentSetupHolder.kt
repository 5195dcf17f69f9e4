/*
 * Forwards each string it receives, unchanged, to the view model's sHolder.
 */
package com.evtano.app.ui.screens.paymentqr

private class PaymentSetupHolder(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.sHolder(value)
    }
}
