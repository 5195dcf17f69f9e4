package com.evtano.app.ui.screens.due

import com.evtano.app.data.repository.CustomerLedger
import com.evtano.app.data.repository.DueCustomer

/**
 * State of one customer's ledger screen: the ledger, the customer's due,
 * and the receive-payment form.
 */
data class LedgerUiState(
    val loading: Boolean = true,
    val ledger: CustomerLedger? = null,
    val due: DueCustomer? = null,
    val receive: ReceiveForm? = null,
    val message: String? = null,
    val busy: Boolean = false,
)
