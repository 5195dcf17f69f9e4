/*
 * Lists DateFilter's preset choices, each with a label string resource id; ALL leaves dates
 * unbounded.
 */
package com.evtano.app.ui.components

import com.evtano.app.R

/** Date-range presets for the date filter. */
enum class DatePreset(val label: Int) {
    ALL(R.string.all_time),
    TODAY(R.string.filter_today),
    WEEK(R.string.this_week),
    MONTH(R.string.filter_this_month),
    LAST_MONTH(R.string.filter_last_month),
    CUSTOM(R.string.custom_range),
}
