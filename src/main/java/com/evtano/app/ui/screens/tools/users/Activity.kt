/*
 * One recorded user action, with label, notes and time kept as strings.
 */
package com.evtano.app.ui.screens.tools.users

data class Activity(
    val user: String,
    val action: String,
    val label: String,
    val notes: String,
    val at: String,
)
