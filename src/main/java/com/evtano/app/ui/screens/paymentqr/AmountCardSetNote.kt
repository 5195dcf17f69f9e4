/*
 * Forwards each string it receives, unchanged, to the view model's setNote.
 */
package com.evtano.app.ui.screens.paymentqr

private class AmountCardSetNote(private val viewModel: PaymentQrViewModel) : Function1<String, Unit> {
    override fun invoke(value: String) {
        viewModel.setNote(value)
    }
}
