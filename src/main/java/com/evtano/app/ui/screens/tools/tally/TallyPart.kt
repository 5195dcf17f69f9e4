/*
 * Each constant pairs a wire key with a label resource, and every constant starts selected by
 * default.
 */
package com.evtano.app.ui.screens.tools.tally

import com.evtano.app.R

/** Tally export parts and their labels. */
enum class TallyPart(val key: String, val label: Int) {
    /**
     * These keys go into the export request's parts array.
     */
    PARTIES("parties", R.string.tl_parties),
    ITEMS("items", R.string.tl_items),
    SALES("sales", R.string.tl_sales),
    PURCHASES("purchases", R.string.tl_purchases),
    RETURNS("returns", R.string.tl_returns),
    PAYMENTS("payments", R.string.tl_payments)
}
