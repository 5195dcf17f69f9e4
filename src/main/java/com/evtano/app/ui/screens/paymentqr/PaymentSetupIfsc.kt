/*
 * Forwards each string it receives, unchanged, to the view model's sIfsc.
 */
package com.evtano.app.ui.screens.paymentqr

private class PaymentSetupIfsc(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.sIfsc(value)
    }
}
