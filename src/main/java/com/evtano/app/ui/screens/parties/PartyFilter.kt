/*
 * Filters party list rows, and each option carries a string resource label.
 */
package com.evtano.app.ui.screens.parties

import com.evtano.app.R

enum class PartyFilter(val label: Int) {
    ALL(R.string.filter_all), WITH_DUE(R.string.filter_with_due), GST(R.string.filter_gst);

    fun accepts(r: PartyRow) = when (this) {
        ALL -> true
        // Only a positive due passes, so zero or negative balances are excluded.
        WITH_DUE -> r.due.signum() > 0
        GST -> !r.party.gstin.isNullOrBlank()
    }
}
