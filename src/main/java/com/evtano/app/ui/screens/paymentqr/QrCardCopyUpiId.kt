/*
 * Wraps the view model's copyUpiId call in a no-argument function object.
 */
package com.evtano.app.ui.screens.paymentqr

private class QrCardCopyUpiId(private val viewModel: PaymentQrViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.copyUpiId()
    }
}
