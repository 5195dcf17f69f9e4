package com.evtano.app.ui.screens.home

import androidx.annotation.StringRes
import com.evtano.app.R

/** Period the feed covers, relative to *now*; null days means the current month. */
enum class FeedRange(@StringRes val label: Int, val days: Long?) {
    LAST_30(R.string.period_last_30, 29), // today counts as one of the 30 days
    THIS_MONTH(R.string.period_this_month, null),
    /**
     * Same counting as LAST_30: 364 days back plus today makes 365.
     */
    LAST_365(R.string.period_last_365, 364),
}
