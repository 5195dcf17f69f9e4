package com.evtano.app.data.auth

/** Account discovered for a phone during OTP verification. */
data class PhoneOtp(val phone: String, val email: String?, val isNew: Boolean, val resendAfter: Int)
