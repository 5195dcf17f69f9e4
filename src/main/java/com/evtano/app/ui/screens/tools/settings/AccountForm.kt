package com.evtano.app.ui.screens.tools.settings

/** The editable shop-owner profile. */
data class AccountForm(
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val role: String = "",
    val busy: Boolean = false,
    val error: Boolean = false,
)
