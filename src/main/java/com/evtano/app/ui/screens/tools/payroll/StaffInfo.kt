package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

// ---------- domain models ----------

/** A staff member. */
data class StaffInfo(
    val id: String,
    val name: String,
    val phone: String,
    val designation: String,
    val salaryType: String,
    val salaryAmount: Double,
    val overtimeRate: Double,
    val hoursPerDay: Double,
    val weeklyOff: List<Int>,
    val joiningDate: LocalDate?,
    val openingBalance: Double,
    val active: Boolean,
    val salary: String,
)
