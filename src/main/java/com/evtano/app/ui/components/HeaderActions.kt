package com.evtano.app.ui.components

/**
 * Actions for the app header: a notification count and the bell/profile callbacks.
 */
data class HeaderActions(
    val notificationCount: Int = 0,
    val onBell: () -> Unit = {},
    val onProfile: () -> Unit = {},
)
