package com.evtano.app.ui.screens.auth

/** Which step of the phone-first login flow is showing. */
enum class LoginMode { PHONE, PHONE_VERIFY, PASSWORD }
