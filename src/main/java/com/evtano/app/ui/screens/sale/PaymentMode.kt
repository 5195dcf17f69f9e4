package com.evtano.app.ui.screens.sale

import androidx.annotation.StringRes
import com.evtano.app.R

/** Payment modes with their label string resources. */
enum class PaymentMode(@StringRes val label: Int) {
    /**
     * CASH is the default mode of a new PayRow.
     */
    CASH(R.string.pay_cash),
    UPI(R.string.pay_upi),
    CARD(R.string.pay_card),
    BANK(R.string.pay_bank),
    DUE(R.string.pay_due),
}
