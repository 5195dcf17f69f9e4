/*
 * Puts the total-balance body inside a card inset from the page edges. A bank that may be null is
 * passed straight through.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.data.repository.CashBank
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.Dimens

/** The headline total-balance card at the top of the list. Its body is [CashBankBalanceContent]. */
@Composable
internal fun LazyItemScope.CashBankBalanceCard(bank: CashBank?) {
    // The page inset and the extra top gap are two separate padding modifiers.
    AppCard(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 12.dp),
        padding = Dimens.cardPadding,
    ) {
        CashBankBalanceContent(bank)
    }
}
