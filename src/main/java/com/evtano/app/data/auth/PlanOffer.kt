package com.evtano.app.data.auth

/** A purchasable plan. */
data class PlanOffer(
    val key: String, val scope: String, val name: String, val description: String,
    val price: Double, val periodLabel: String, val durationDays: Int, val badge: String?)
