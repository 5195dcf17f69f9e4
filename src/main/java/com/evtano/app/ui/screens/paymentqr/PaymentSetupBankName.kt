/*
 * Forwards each string it receives, unchanged, to the view model's sBankName.
 */
package com.evtano.app.ui.screens.paymentqr

private class PaymentSetupBankName(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.sBankName(value)
    }
}
