/*
 * Forwards each string it receives, unchanged, to the view model's sAccountNo.
 */
package com.evtano.app.ui.screens.paymentqr

private class PaymentSetupAccountNo(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.sAccountNo(value)
    }
}
