package com.evtano.app.ui.screens.tools.payroll

import androidx.annotation.StringRes
import com.evtano.app.R

/** Salary types with their string key and label resource. */
enum class SalaryType(val key: String, @StringRes val label: Int) {
    /**
     * Each key is a literal independent of the constant name, so renaming a constant leaves keys
     * unchanged.
     */
    MONTHLY("monthly", R.string.pr_monthly),
    DAILY("daily", R.string.pr_daily),
    HOURLY("hourly", R.string.pr_hourly),
}
