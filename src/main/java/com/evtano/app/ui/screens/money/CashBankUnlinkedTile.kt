package com.evtano.app.ui.screens.money

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.data.repository.CashBank

/** The trailing "Not linked" tile, shown only when there is an unlinked balance. */
@Composable
internal fun LazyItemScope.CashBankUnlinkedTile(
    bank: CashBank,
    viewModel: CashBankViewModel,
    state: State<CashBankUiState>,
) {
    // "unlinked" is both the selection key and the comparison value. An account whose id were
    // "unlinked" would highlight together with this tile.
    AccountTile(
        stringResource(R.string.not_linked),
        bank.unlinked,
        state.value.account == "unlinked",
        { viewModel.pick("unlinked") },
    )
}
