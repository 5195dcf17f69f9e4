/*
 * Immutable settings value holding a language code and three alert toggles, all enabled by
 * default.
 */
package com.evtano.app.ui.screens.more

data class Prefs(
    val language: String = "en",
    val dueReminders: Boolean = true,
    val stockAlerts: Boolean = true,
    val paymentAlerts: Boolean = true
)
