package com.evtano.app.ui.screens.tools.tally

import com.evtano.app.R

/** Date-range presets — resolved to a concrete [TallyState.from]/[TallyState.to]. */
enum class TallyPeriod(val label: Int) {
    THIS_MONTH(R.string.period_this_month),
    LAST_MONTH(R.string.tl_last_month),
    THIS_FY(R.string.tl_this_fy),
    /**
     * CUSTOM keeps whatever from/to dates the state already holds.
     */
    CUSTOM(R.string.tl_custom)
}
