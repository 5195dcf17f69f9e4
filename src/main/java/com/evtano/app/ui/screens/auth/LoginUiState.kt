package com.evtano.app.ui.screens.auth

import androidx.annotation.StringRes

/**
 * Pure UI state for the login screen. Errors are either strings or
 * string resource ids (or null).
 */
data class LoginUiState(
    // Current step.
    val mode: LoginMode = LoginMode.PHONE,
    // ── Phone step ──────────────────────────────────────────────────────────
    /** Raw input exactly as typed — digits, spaces, dashes, "+", a leading 0. */
    val phone: String = "",
    /** Accepted the Terms on this screen. */
    val agree: Boolean = true,
    // ── Password step ───────────────────────────────────────────────────────
    val login: String = "",
    val password: String = "",
    val showPassword: Boolean = false,
    val remember: Boolean = true,
    // ── Verify step ─────────────────────────────────────────────────────────
    val code: String = "",
    /** Where the code was sent. */
    val sentPhone: String = "",
    val sentEmail: String? = null,
    val resendIn: Int = 0,
    // ── Feedback ────────────────────────────────────────────────────────────
    val busy: Boolean = false,
    val errorMessage: String? = null,
    @StringRes val errorRes: Int? = null,
) {
    /**
     * The 10-digit Indian mobile number from [phone], after stripping the +91 /
     * 0 / spaces / dashes the customer may have typed. Null unless valid (starts 6–9).
     */
    val phoneDigits: String?
        get() {
            // Keeps digits only, so "+91 98765-43210" becomes 919876543210.
            var d = phone.filter { it.isDigit() }
            // Only an exact 12-digit form loses its 91: 919876543210 becomes 9876543210.
            if (d.length == 12 && d.startsWith("91")) d = d.drop(2)
            // Only 11 digits lose a leading 0. "+91 0…" gives 13 digits, matches neither rule and
            // fails.
            if (d.length == 11 && d.startsWith("0")) d = d.drop(1)
            // Empty input and every other length give null, as does a first digit below 6.
            return if (d.length == 10 && d[0] in '6'..'9') d else null
        }

    /** Continue needs a valid number + the terms accepted. */
    val canContinue: Boolean get() = phoneDigits != null && agree
}
