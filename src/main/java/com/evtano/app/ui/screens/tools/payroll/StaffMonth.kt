package com.evtano.app.ui.screens.tools.payroll

/** Full payroll math for one staff member for the viewed month. */
data class StaffMonth(
    val staff: StaffInfo,
    val days: List<DayCell>,
    val counts: Map<String, Int>,
    val payableDays: Double,
    val base: Double,
    val overtimeHours: Double,
    val overtimePay: Double,
    val earned: Double,
    val bonus: Double,
    val deduction: Double,
    val paid: Double,
    /** Advances given. */
    val advance: Double,
    /** Net amount for the month. */
    val net: Double,
    val payments: List<StaffPayment>,
    /** Running balance. */
    val balance: Double,
    /** Accounts available for payout. */
    val accounts: List<PayAccount>,
    /** The branch cash account id. */
    val cashId: String,
)
