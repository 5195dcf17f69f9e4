package com.evtano.app.ui.components

/** The in-place profile form's state. */
data class ProfileForm(
    val name: String,
    val email: String,
    val phone: String,
    val showErrors: Boolean = false,
    val busy: Boolean = false,
)
