package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

/** Form state for adding or editing a staff member. Numeric inputs are kept as the entered text. */
data class StaffFormState(
    val isNew: Boolean = true,
    val loading: Boolean = false,
    val failed: Boolean = false,

    val name: String = "",
    val phone: String = "",
    val designation: String = "",
    val salaryType: SalaryType = SalaryType.MONTHLY,
    val salaryAmount: String = "",
    val overtimeRate: String = "",
    val hoursPerDay: String = "8",
    val weeklyOff: Set<Int> = setOf(0),
    val joiningDate: LocalDate? = LocalDate.now(),
    val openingBalance: String = "",
    val active: Boolean = true,

    val nameError: Boolean = false,
    val amountError: Boolean = false,

    val pickingDate: Boolean = false,   // date picker open
    val saving: Boolean = false,
    val saved: Boolean = false,
)
