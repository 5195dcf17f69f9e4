/*
 * Starts out loading, with no data, account or adjust form, the LAST_30 period, and not failed.
 */
package com.evtano.app.ui.screens.money

import com.evtano.app.data.repository.CashBank

data class CashBankUiState(
    val loading: Boolean = true,
    val data: CashBank? = null,
    val account: String? = null,
    val period: MoneyPeriod = MoneyPeriod.LAST_30,
    val adjust: AdjustForm? = null,
    val failed: Boolean = false,
)
