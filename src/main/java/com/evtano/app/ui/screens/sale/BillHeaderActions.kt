/*
 * Holds callbacks for two date values and three text values, each defaulting to a no-op, so
 * callers pass only the ones they handle.
 */
package com.evtano.app.ui.screens.sale

import java.time.LocalDate

data class BillHeaderActions(
    val onDate: (LocalDate) -> Unit = {},
    val onDue: (LocalDate) -> Unit = {},
    val onReference: (String) -> Unit = {},
    val onPos: (String) -> Unit = {},
    val onNumber: (String) -> Unit = {}
)
