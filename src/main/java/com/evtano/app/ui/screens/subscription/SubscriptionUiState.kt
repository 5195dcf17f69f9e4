package com.evtano.app.ui.screens.subscription

import com.evtano.app.data.auth.PayOrder
import com.evtano.app.data.auth.PlanOffer
import com.evtano.app.data.auth.Session
import com.evtano.app.data.remote.BillKoroApi

/**
 * The defaults describe the state before anything loads: no session, no offers, nothing pending,
 * no error, and plansUrl built from BillKoroApi.WEB.
 */
data class SubscriptionUiState(
    val session: Session? = null,
    val offers: List<PlanOffer> = emptyList(),
    val plansUrl: String = BillKoroApi.WEB + "/plans",
    val busy: Boolean = false,
    val error: String? = null,
    val noInternet: Boolean = false,
    /** non-null = checkout sheet open for this offer */
    val checkout: PlanOffer? = null,
    val mobile: String = "",
    /** non-null = an in-app payment is awaiting confirmation */
    val pending: PayOrder? = null,
    val openUrl: String? = null,
    val paid: String? = null,
)
