/*
 * Filters expenses by date relative to the device's current date. Each constant carries a string
 * resource id for its chip label, and accepts tests one expense against that constant's range.
 */
package com.evtano.app.ui.screens.expenses

import com.evtano.app.R
import com.evtano.app.data.repository.Expense
import java.time.LocalDate

/** Registry filter chips: All, Today, This Month, Last Month. */
enum class ExpenseFilter(val label: Int) {
    ALL(R.string.filter_all),
    TODAY(R.string.filter_today),
    THIS_MONTH(R.string.filter_this_month),
    LAST_MONTH(R.string.filter_last_month);

    fun accepts(e: Expense): Boolean {
        val today = LocalDate.now()
        return when (this) {
            ALL -> true
            TODAY -> e.date == today
            THIS_MONTH -> e.date.year == today.year && e.date.month == today.month
            LAST_MONTH -> {
                // minusMonths(1) handles the year rollover: in January it gives December of the
                // previous year, so both year and month are compared.
                val p = today.minusMonths(1)
                e.date.year == p.year && e.date.month == p.month
            }
        }
    }
}
