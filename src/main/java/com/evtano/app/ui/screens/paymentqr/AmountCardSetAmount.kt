/*
 * Forwards each string it receives, unchanged, to the view model's setAmount.
 */
package com.evtano.app.ui.screens.paymentqr

private class AmountCardSetAmount(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.setAmount(value)
    }
}
