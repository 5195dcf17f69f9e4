/*
 * Draws a horizontally scrolling strip of account tiles from the bank's accounts, then adds one
 * extra tile for the unlinked balance. Every tile reads the selected account from the shared UI
 * state and sends taps to the view model.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.data.repository.CashBank
import com.evtano.app.ui.theme.Dimens

/** The horizontal account scrubber plus the trailing "Not linked" tile. Each account is
 *  drawn by [CashBankAccountItem]. */
@Composable
internal fun LazyItemScope.CashBankAccountsRow(
    bank: CashBank?,
    state: State<CashBankUiState>,
    viewModel: CashBankViewModel,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(top = 10.dp),
    ) {
        // A null bank gives an empty list, so the row is still drawn but has no account tiles.
        val accs = bank?.accounts.orEmpty()
        // No key is given, so items are identified by position, and each tile looks up its account
        // by index in this same list.
        items(accs.size) { index -> CashBankAccountItem(accs, index, viewModel, state) }
        // The tile is skipped when there is no bank or the unlinked amount is zero. A negative
        // amount still shows it.
        if (bank != null && bank.unlinked.signum() != 0) item { CashBankUnlinkedTile(bank, viewModel, state) }
    }
}
