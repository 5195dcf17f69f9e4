package com.evtano.app.ui.screens.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.auth.PlanOffer
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.utils.AppNotice
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val auth: AuthRepository,
) : ViewModel() {

    private val ui = MutableStateFlow(SubscriptionUiState())

    /**
     * Merges the live session into local state. WhileSubscribed(5_000) keeps the upstream running
     * for 5 s after the last collector leaves, while fields held in ui persist either way.
     */
    val uiState: StateFlow<SubscriptionUiState> = combine(auth.session, ui) { session, s ->
        s.copy(session = session)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SubscriptionUiState())

    private var poll: Job? = null

    init {
        loadOffers()
        // Resume polling for a payment that was left pending.
        auth.pendingOrder?.let {
            ui.update { s -> s.copy(pending = it) }
            startPolling()
        }
    }

    // ---- checkout sheet ------------------------------------------------------

    fun select(offer: PlanOffer) {
        val account = auth.session.value?.account
        // A blank account phone falls back to the business phone, then to "", which leaves mobile
        // empty.
        val phone = account?.phone?.takeIf { it.isNotBlank() } ?: account?.business?.phone ?: ""
        ui.update {
            it.copy(
                checkout = offer,
                // Pre-fill from the account the user signed in with.
                mobile = if (it.mobile.length == 10) it.mobile
                         else phone.filter(Char::isDigit).takeLast(10),
                planName = null,
            )
        }
    }

    fun closeCheckout() = ui.update { it.copy(checkout = null) }

    fun mobile(v: String) = ui.update { it.copy(mobile = v.filter(Char::isDigit).take(10)) }

    fun startPayment() {
        val s = ui.value
        val offer = s.checkout ?: return
        // mobile() caps input at 10 digits, so any other length means an incomplete number.
        if (s.mobile.length != 10) {
            ui.update { it.copy(error = "mobile") }
            return
        }
        if (s.busy) return
        viewModelScope.launch {
            ui.update { it.copy(busy = true) }
            try {
                val order = auth.payPlan(offer.key, s.mobile)
                ui.update {
                    it.copy(
                        busy = false, checkout = null, pending = order,
                        paymentUrl = order.paymentUrl,
                    )
                }
                startPolling()
            } catch (e: BillKoroApi.ApiException) {
                ui.update { it.copy(busy = false, error = e.message) }
            } catch (e: BillKoroApi.NetworkException) {
                ui.update { it.copy(busy = false, offline = true) }
            }
        }
    }

    /** Consumed by the screen once it has opened the payment URL. */
    fun consumeOpenUrl() = ui.update { it.copy(paymentUrl = null) }

    /** Re-open the gateway page for a payment still awaiting confirmation. */
    fun reopenPayment() = ui.update { it.copy(paymentUrl = it.pending?.paymentUrl) }

    /** Check the verdict right now instead of waiting for the next poll tick. */
    fun checkNow() {
        // Runs beside the poll loop and does not reset its timer.
        viewModelScope.launch { pollOnce() }
    }

    /** Drop a payment we cannot resolve (e.g. the gateway lost track of it). */
    fun cancelPending() {
        poll?.cancel()
        auth.pendingOrder = null
        ui.update { it.copy(pending = null) }
    }

    private fun startPolling() {
        // Only one poll loop may run, because init and startPayment can both start one.
        poll?.cancel()
        poll = viewModelScope.launch {
            val started = System.currentTimeMillis()
            // The loop ends when pending is cleared (by pollOnce or cancelPending) or after
            // 900_000 ms = 15 min. At 4 s per tick that is about 225 checks, the first 4 s after
            // start.
            while (ui.value.pending != null) {
                // Give up after 15 minutes, checking every 4 seconds.
                if (System.currentTimeMillis() - started >= 900_000L) break
                delay(4_000L)
                if (pollOnce()) break
            }
        }
    }

    /**
     * One verdict check. Returns true when polling should stop (no pending
     * order, a terminal verdict OR the order vanished server-side).
     */
    private suspend fun pollOnce(): Boolean {
        val order = ui.value.pending ?: return true
        try {
            val (status, name) = auth.orderStatus(order.orderId)
            when (status) {
                "success" -> {
                    // Clear the stored order first so a restart does not resume polling a settled
                    // payment.
                    auth.pendingOrder = null
                    auth.refresh()
                    // A non-null planName marks the payment as done until clearPaid(). A blank
                    // server name falls back to the order's own plan name.
                    ui.update { it.copy(pending = null, planName = name.ifBlank { order.planName }) }
                    AppNotice.flash()
                    return true
                }
                "failed", "review" -> {
                    auth.pendingOrder = null
                    ui.update { it.copy(pending = null, error = name.ifBlank { status }) }
                    return true
                }
                else -> return false // still pending — keep waiting
            }
        } catch (e: BillKoroApi.ApiException) {
            // The gateway has no record of the order: further polls are
            // pointless, so drop it and stop.
            if (e.code == 404) {
                auth.pendingOrder = null
                ui.update { it.copy(pending = null) }
                return true
            }
            // Other backend and network errors keep polling until the time limit.
            return false // transient backend error — try again next tick
        } catch (e: BillKoroApi.NetworkException) {
            return false
        }
    }

    fun clearPaid() = ui.update { it.copy(planName = null) }

    // ---- plans + session refresh --------------------------------------------

    fun loadOffers() {
        viewModelScope.launch {
            runCatching { auth.plans() }
                .onSuccess { (offers, err) ->
                    ui.update { it.copy(offers = offers, offersError = err, offline = false) }
                }
                .onFailure { e ->
                    ui.update { it.copy(offline = e is BillKoroApi.NetworkException) }
                }
        }
    }

    fun refresh() {
        if (ui.value.busy) return
        viewModelScope.launch {
            ui.update { it.copy(busy = true) }
            val acct = auth.refresh()
            // Offline only if refresh failed while signed in; a null account after sign-out is not
            // offline.
            ui.update { it.copy(busy = false, offline = acct == null && auth.session.value != null) }
            // Retry offers if an earlier load left none.
            if (ui.value.offers.isEmpty()) loadOffers()
        }
    }

    fun logout() {
        viewModelScope.launch {
            ui.update { it.copy(busy = true) }
            auth.logout()
            ui.update { it.copy(busy = false) }
        }
    }

    fun clearError() = ui.update { it.copy(error = null) }
}
