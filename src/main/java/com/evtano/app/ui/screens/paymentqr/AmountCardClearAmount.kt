/*
 * Wraps the view model's clearAmount call in a no-argument function object.
 */
package com.evtano.app.ui.screens.paymentqr

private class AmountCardClearAmount(private val viewModel: PaymentQrViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.clearAmount()
    }
}
