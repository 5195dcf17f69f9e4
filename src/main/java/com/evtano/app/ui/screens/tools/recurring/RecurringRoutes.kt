/*
 * Defines navigation route strings, with new() filling the {billId} placeholder in NEW.
 */
package com.evtano.app.ui.screens.tools.recurring

/** Navigation routes for the recurring-bills tool. */
object RecurringRoutes {
    const val LIST = "tools/recurring"
    const val NEW = "tools/recurring/new/{billId}"

    /**
     * Must keep the same path as NEW, or the built route won't match it.
     */
    fun new(billId: String): String = "tools/recurring/new/$billId"
}
