/*
 * Immutable UI snapshot for the refer screen; loading starts true and clears once ReferViewModel's
 * fetch finishes, whether it succeeds or fails.
 */
package com.evtano.app.ui.screens.tools.refer

data class ReferState(
    val loading: Boolean = true,
    val on: Boolean = false,
    val code: String = "",
    val link: String = "",
    val message: String = "",
    val text: String = "",
    val steps: List<String> = emptyList(),
    val fine: String = "",
    val joined: Int = 0,
    val paid: Int = 0,
    val days: Int = 0,
    val credit: Int = 0,
)
