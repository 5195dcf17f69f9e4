/*
 * Immutable close-fy screen state, replaced via copy; it starts loading, with empty choices, rows
 * and fy, and nothing confirmed or done.
 */
package com.evtano.app.ui.screens.tools.closefy

data class CloseFyState(
    val loading: Boolean = true,
    val busy: Boolean = false,
    val choices: List<String> = emptyList(),
    val fy: String = "",
    val rows: List<FyRow> = emptyList(),
    val confirm: Boolean = false,
    val done: Boolean = false,
    val lastClosed: String = "",
)
