package com.evtano.app.ui.components

import com.evtano.app.R

/** Orderings a list can be sorted by; [label] is the string resource naming each. */
enum class ListSort(val label: Int) {
    /**
     * Each label is a string resource id, not display text, so resolve it before showing.
     */
    NEWEST(R.string.sort_opt_newest),
    OLDEST(R.string.sort_opt_oldest),
    AMOUNT_HIGH(R.string.sort_amount_high),
    AMOUNT_LOW(R.string.sort_amount_low),
    NAME_AZ(R.string.sort_name),
}
