/*
 * Draws one period filter chip, finding its MoneyPeriod by position so the caller can loop over
 * the number of entries.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal

/** One chip in the period filter row; tapping it selects that period. */
@Composable
internal fun LazyItemScope.CashBankPeriodChip(
    index: Int,
    viewModel: CashBankViewModel,
    state: State<CashBankUiState>,
) {
    // index must be within MoneyPeriod.entries, or this lookup throws.
    val p = MoneyPeriod.entries[index]
    // The chip is selected when the state's period equals this entry. A tap passes the entry to
    // the view model.
    FilterChipPill(stringResource(p.label), state.value.period == p, primaryTeal, chipNeutralBg, { viewModel.period(p) })
}
