/*
 * Holds a staff attendance list's state for one date and derives its summary figures on each read,
 * counting only active, joined rows for attendance.
 */
package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

data class StaffListState(
    val date: LocalDate = LocalDate.now(),
    val loading: Boolean = false,
    val loaded: Boolean = false,
    val failed: Boolean = false,
    val rows: List<StaffRow> = emptyList(),
    val showInactive: Boolean = false,
    val inactiveCount: Int = 0,
    val busy: Boolean = false,
    val pickingDate: Boolean = false
) {
    // Active, joined members. The present/absent/unmarked counts consider only these.
    private val working get() = rows.filter { it.active && it.joined }

    /**
     * Half-day marks count as present.
     */
    val present get() = working.count { it.marked && (it.status == AttStatus.PRESENT || it.status == AttStatus.HALF_DAY) }
    val absent get() = working.count { it.marked && it.status == AttStatus.ABSENT }
    val unmarked get() = working.count { !it.marked }
    /**
     * Sums every row, inactive ones too, treating negative balances as zero: balances 50 and -20
     * give 50.
     */
    val toPay get() = rows.sumOf { it.balance.coerceAtLeast(0.0) }
}
