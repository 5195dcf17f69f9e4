/*
 * Payment methods pairing a stored key with a label resource; of finds the entry by key, or
 * returns null when none matches.
 */
package com.evtano.app.ui.screens.tools.payroll

import com.evtano.app.R

enum class PayMethod(val key: String, val label: Int) {
    CASH("cash", R.string.pr_m_cash),
    UPI("upi", R.string.pr_m_upi),
    BANK("bank_transfer", R.string.pr_m_bank),
    CHEQUE("cheque", R.string.pr_m_cheque);

    companion object { fun of(key: String) = entries.firstOrNull { it.key == key } }
}
