/*
 * Pairs each Due Book filter with a string resource label and a status predicate, which the view
 * model applies to narrow the list rows while the summary still counts every due.
 */
package com.evtano.app.ui.screens.due

import com.evtano.app.R
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.DueStatus

/** Status filters for the Due Book list, plus "All". */
enum class DueFilter(val label: Int) {
    ALL(R.string.filter_all),
    DUE_TODAY(R.string.filter_due_today),
    OVERDUE(R.string.filter_overdue),
    PAID(R.string.filter_paid);

    /**
     * ALL accepts everyone; each other filter matches exactly one DueStatus, so any status without
     * its own filter shows only under ALL.
     */
    fun accepts(d: DueCustomer): Boolean = when (this) {
        ALL -> true
        DUE_TODAY -> d.status == DueStatus.DUE_TODAY
        OVERDUE -> d.status == DueStatus.OVERDUE
        PAID -> d.status == DueStatus.PAID
    }
}
