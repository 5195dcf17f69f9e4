package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

/** One calendar day in the marking grid. */
data class DayCell(
    val date: LocalDate,
    val status: AttStatus?,
    val marked: Boolean,
    val active: Boolean,
    val ot: Double,
)
