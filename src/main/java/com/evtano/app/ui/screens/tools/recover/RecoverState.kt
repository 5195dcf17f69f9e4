/*
 * Immutable screen state that starts in loading with a 365-day window, zero counts, no rows and
 * confirm null.
 */
package com.evtano.app.ui.screens.tools.recover

data class RecoverState(
    val loading: Boolean = true,
    val busy: Boolean = false,
    val deleted: Boolean = false,
    val days: Int = 365,
    val cancelledCount: Int = 0,
    val deletedCount: Int = 0,
    val rows: List<RecoverRow> = emptyList(),
    val confirm: RecoverRow? = null,
)
