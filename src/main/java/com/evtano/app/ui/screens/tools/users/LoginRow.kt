/*
 * One login event for a user, with device, IP address and time as strings.
 */
package com.evtano.app.ui.screens.tools.users

data class LoginRow(
    val user: String,
    val event: String,
    val device: String,
    val ip: String,
    val at: String,
)
