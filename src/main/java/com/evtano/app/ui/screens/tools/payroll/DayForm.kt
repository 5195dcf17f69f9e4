package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

/** Edit draft for one date. */
data class DayForm(val date: LocalDate, val status: AttStatus?, val ot: String, val saving: Boolean = false)
