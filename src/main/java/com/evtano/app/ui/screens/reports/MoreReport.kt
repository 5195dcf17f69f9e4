/*
 * Lists the four extra reports a user can pick, each pairing a title string resource id with a
 * subtitle string resource id.
 */
package com.evtano.app.ui.screens.reports

import androidx.annotation.StringRes
import com.evtano.app.R

enum class MoreReport(@StringRes val title: Int, @StringRes val sub: Int) {
    SALES(R.string.sales_register, R.string.sales_register_sub),
    PURCHASE(R.string.purchase_register, R.string.purchase_register_sub),
    EXPENSE(R.string.expense_report, R.string.expense_report_sub),
    STOCK(R.string.stock_summary, R.string.stock_summary_sub)
}
