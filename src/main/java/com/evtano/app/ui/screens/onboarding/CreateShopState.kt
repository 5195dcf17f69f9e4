package com.evtano.app.ui.screens.onboarding

/**
 * UI state for the create-shop screen. [extra] carries values for additional fields,
 * keyed by field key. [gstNote] is an optional note for the GSTIN field; [gstBad] flags
 * an invalid GSTIN.
 */
data class CreateShopState(
    val name: String = "",
    val owner: String = "",
    val phone: String = "",
    val email: String = "",
    val type: Int = 0,
    val stateCode: String = "",
    val gstin: String = "",
    /** Note shown for the GSTIN field, or null. */
    val gstNote: String? = null,
    /** True when [gstin] is considered invalid. */
    val gstBad: Boolean = false,
    val extra: Map<String, String> = emptyMap(),
    /** Whether field errors are shown. */
    val showErrors: Boolean = false,
    val busy: Boolean = false,
    val created: Boolean = false,
)
