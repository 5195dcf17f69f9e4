/*
 * Holds one staff payment record with its type, amount, method and remark.
 */
package com.evtano.app.ui.screens.tools.payroll

import java.time.LocalDate

/**
 * The date is nullable, so users must handle undated payments.
 */
data class StaffPayment(
    val id: String,
    val date: LocalDate?,
    val type: String,
    val amount: Double,
    val method: String,
    /** The transaction remark. */
    val note: String,
)
