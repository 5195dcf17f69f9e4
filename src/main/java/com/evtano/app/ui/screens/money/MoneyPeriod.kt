/*
 * Date-range choices for money screens; each holds a string resource for its label.
 */
package com.evtano.app.ui.screens.money

import androidx.annotation.StringRes
import com.evtano.app.R

enum class MoneyPeriod(@StringRes val label: Int) { LAST_30(R.string.period_last_30), THIS_MONTH(R.string.period_this_month), THIS_FY(R.string.period_this_fy) }
