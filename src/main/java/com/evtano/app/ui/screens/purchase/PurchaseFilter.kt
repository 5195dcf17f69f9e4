/*
 * Defines purchase list filters, each with a string resource label, and decides per purchase
 * whether it is shown.
 */
package com.evtano.app.ui.screens.purchase

import androidx.annotation.StringRes
import com.evtano.app.R
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseStatus

enum class PurchaseFilter(@StringRes val label: Int) {
    ALL(R.string.filter_all),
    PENDING(R.string.filter_pending),
    PAID(R.string.filter_paid),
    GST(R.string.filter_gst);

    fun accepts(p: Purchase): Boolean = when (this) {
        ALL -> true
        PENDING -> p.status == PurchaseStatus.DUE
        PAID -> p.status == PurchaseStatus.PAID
        // The GST flag alone is not enough: cgst, sgst and igst must sum above zero, so 0+0+0 is
        // excluded.
        GST -> p.isGst && p.cgst.add(p.sgst).add(p.igst).signum() > 0
    }
}
