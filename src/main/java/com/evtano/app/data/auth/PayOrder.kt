package com.evtano.app.data.auth

/** A payment order for a plan. */
data class PayOrder(
    val orderId: String,
    val paymentUrl: String,
    val planName: String,
    val amount: Double,
    // ↓ Checkout payload; empty / zero when not provided.
    val key: String = "",
    val amountPaise: Long = 0L,
    val email: String = "",
    val contact: String = "",
    val payerName: String = "",
)
