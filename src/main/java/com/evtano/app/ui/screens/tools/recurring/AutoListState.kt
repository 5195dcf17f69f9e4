package com.evtano.app.ui.screens.tools.recurring

/**
 * Starts loading with no rows; a null ask means no confirmation is pending.
 */
data class AutoListState(
    val loading: Boolean = true,
    val rows: List<AutoBill> = emptyList(),
    /** Pending confirmation: a string paired with its bill. */
    val ask: Pair<String, AutoBill>? = null,
)
