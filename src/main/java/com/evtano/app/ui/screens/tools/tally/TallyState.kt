/*
 * Holds the tally export selection as an immutable value that the view model replaces with copy.
 */
package com.evtano.app.ui.screens.tools.tally

import java.time.LocalDate

/**
 * Defaults are resolved at construction, so from is the first day of the current month and to is
 * today.
 */
data class TallyState(
    val period: TallyPeriod = TallyPeriod.THIS_MONTH,
    val from: LocalDate = LocalDate.now().withDayOfMonth(1),
    val to: LocalDate = LocalDate.now(),
    val parts: Set<TallyPart> = TallyPart.entries.toSet(),
    val busy: Boolean = false
)
