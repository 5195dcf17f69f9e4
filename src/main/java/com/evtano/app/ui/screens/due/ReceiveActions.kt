package com.evtano.app.ui.screens.due

import com.evtano.app.ui.screens.sale.PaymentMode

/** Callback bundle for the receive-payment sheet. */
data class ReceiveActions(
    val onDismiss: () -> Unit = {},
    val onPick: (String) -> Unit = {},
    val onAmount: (String) -> Unit = {},
    val onMode: (PaymentMode) -> Unit = {},
    val onNote: (String) -> Unit = {},
    val onSave: () -> Unit = {},
)
