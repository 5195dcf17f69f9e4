package com.evtano.app.ui.screens.money

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.evtano.app.data.repository.MoneyAccount

/** One account tile in the horizontal scrubber; tapping it selects that account. */
@Composable
internal fun LazyItemScope.CashBankAccountItem(
    accs: List<MoneyAccount>,
    index: Int,
    viewModel: CashBankViewModel,
    state: State<CashBankUiState>,
) {
    // The tile is highlighted when its id matches the selected account. index must be a valid
    // position in accs.
    AccountTile(
        accs[index].name,
        accs[index].balance,
        state.value.account == accs[index].id,
        { viewModel.pick(accs[index].id) },
    )
}
