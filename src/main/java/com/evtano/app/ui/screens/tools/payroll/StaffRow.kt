package com.evtano.app.ui.screens.tools.payroll

/** A staff row as displayed on the Daily tab. */
data class StaffRow(
    val id: String,
    val name: String,
    val initials: String,
    val designation: String,
    val phone: String,
    val active: Boolean,
    val salary: String,
    val status: AttStatus?,
    /** Whether today already has an attendance record. */
    val marked: Boolean,
    /** Whether the join date is on or before today. */
    val joined: Boolean,
    /** This staff member's running balance. */
    val balance: Double,
)
