/*
 * Forwards each string it receives, unchanged, to the view model's sUpiName.
 */
package com.evtano.app.ui.screens.paymentqr

private class PaymentSetupUpiName(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.sUpiName(value)
    }
}
