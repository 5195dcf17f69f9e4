/*
 * Holds one immutable snapshot of the staff detail screen. Nullable fields stay null until they
 * are set, and month defaults to the current month when the state is built.
 */
package com.evtano.app.ui.screens.tools.payroll

import java.time.YearMonth

data class StaffDetailState(
    val month: YearMonth = YearMonth.now(),
    val loading: Boolean = false,
    val failed: Boolean = false,
    val data: StaffMonth? = null,
    val day: DayForm? = null,
    val pay: PayForm? = null,
    val deletePayment: StaffPayment? = null,
    val confirmDelete: Boolean = false,
    val busy: Boolean = false,
    val deleted: Boolean = false,
)
