/*
 * Forwards each string it receives, unchanged, to the view model's sUpiId.
 */
package com.evtano.app.ui.screens.paymentqr

private class PaymentSetupUpiId(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.sUpiId(value)
    }
}
