/*
 * Gives each filter chip a string label and a test on a feed row, so the feed can keep only the
 * rows whose kind matches the chosen chip.
 */
package com.evtano.app.ui.screens.home

import androidx.annotation.StringRes
import com.evtano.app.R
import com.evtano.app.data.repository.FeedKind
import com.evtano.app.data.repository.FeedRow

/** Which feed kinds the filter chips show. ALL means "do not filter". */
enum class FeedFilter(@StringRes val label: Int) {
    ALL(R.string.filter_all),
    SALES(R.string.feed_sales),
    PAY_IN(R.string.payment_in),
    PAY_OUT(R.string.payment_out),
    PURCHASE(R.string.feed_purchase),
    RETURNS(R.string.returns_title),
    DOCS(R.string.feed_docs),
    EXPENSES(R.string.feed_expenses);

    /**
     * Looks only at the row's kind, and every chip except RETURNS matches exactly one FeedKind. A
     * new FeedKind shows up only under ALL until a branch here names it.
     */
    fun accepts(r: FeedRow): Boolean = when (this) {
        ALL -> true
        SALES -> r.kind == FeedKind.SALE
        PAY_IN -> r.kind == FeedKind.PAY_IN
        PAY_OUT -> r.kind == FeedKind.PAY_OUT
        PURCHASE -> r.kind == FeedKind.PURCHASE
        // Both directions of return land here.
        RETURNS -> r.kind == FeedKind.SALE_RETURN || r.kind == FeedKind.PURCHASE_RETURN
        DOCS -> r.kind == FeedKind.DOC
        EXPENSES -> r.kind == FeedKind.EXPENSE
    }
}
