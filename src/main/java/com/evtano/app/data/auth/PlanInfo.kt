package com.evtano.app.data.auth

/** Plan access gating and remaining days. */
data class PlanInfo(
    val status: String, val key: String?, val name: String?, val scope: String?,
    val endsAt: String?, val daysRemaining: Int,
    val mobileAccess: Boolean, val webAccess: Boolean, val plansUrl: String)
