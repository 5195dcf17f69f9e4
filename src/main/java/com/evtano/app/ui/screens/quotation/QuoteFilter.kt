/*
 * Lists the status filters offered on the quotation list, each pairing a string resource label
 * with a predicate over a Quotation.
 */
package com.evtano.app.ui.screens.quotation

import androidx.annotation.StringRes
import com.evtano.app.R
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.QuotationStatus

/**
 * Status filter over the documents of the current type.
 */
enum class QuoteFilter(@StringRes val label: Int) {
    ALL(R.string.filter_all),
    OPEN(R.string.filter_open),
    CONVERTED(R.string.filter_converted),
    EXPIRED(R.string.filter_expired);

    /**
     * An expired document passes EXPIRED but never OPEN, while CONVERTED ignores expiry.
     */
    fun accepts(q: Quotation): Boolean = when (this) {
        ALL -> true
        OPEN -> q.status == QuotationStatus.OPEN && !q.expired
        CONVERTED -> q.status == QuotationStatus.CONVERTED
        EXPIRED -> q.expired
    }
}
