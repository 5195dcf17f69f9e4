package com.evtano.app.ui.screens.purchase

import com.evtano.app.data.repository.Purchase
import com.evtano.app.ui.screens.invoice.PayHistory

/** UI state of the purchase detail screen. */
data class PurchaseDetailUiState(
    val loading: Boolean = true,
    val purchase: Purchase? = null,
    val justSaved: Boolean = false,
    val busy: Boolean = false,
    val phone: String = "",
    val payments: List<PayHistory> = emptyList(),
    val closed: Boolean = false,
)
