/*
 * Immutable state for the ca-sharing screen, replaced through copy on every change.
 */
package com.evtano.app.ui.screens.tools.casharing

data class CaState(
    val loading: Boolean = true,
    val busy: Boolean = false,
    val enabled: Boolean = false,
    val name: String = "",
    val whatsapp: String = "",
    val email: String = "",
    val month: Int = 1,    // months ago
)
