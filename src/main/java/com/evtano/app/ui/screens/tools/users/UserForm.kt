package com.evtano.app.ui.screens.tools.users

/** Form and detail state for a staff user. */
data class UserForm(
    val loading: Boolean = false,
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val password: String = "",
    val role: StaffRole = StaffRole.SALESPERSON,
    val active: Boolean = true,
    // Permission overrides
    val custom: Boolean = false,
    val perms: Set<String> = emptySet(),
    val all: List<String> = emptyList(),
    val defaults: Map<String, List<String>> = emptyMap(),
    val showAll: Boolean = false,
    val busy: Boolean = false,
    val done: Boolean = false,
    val showErrors: Boolean = false,
    // Dialogs
    val confirmRemove: Boolean = false,
    val resetOpen: Boolean = false,
    val newPassword: String = "",
)
