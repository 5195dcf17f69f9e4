/*
 * Renders a horizontally scrolling strip of period chips, one per MoneyPeriod entry. Each chip is
 * built by CashBankPeriodChip from its index plus the view model and UI state that this class
 * passes down.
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

import com.evtano.app.ui.theme.Dimens

/**
 * Holds the state and view model only to hand them on, so every chip gets the same State instance
 * and view model.
 */
internal class CashBankPeriodsRow(
    private val state: State<CashBankUiState>,
    private val viewModel: CashBankViewModel
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Content padding, unlike an outer padding, insets the first and last chips while still
        // letting chips scroll into the padded edges.
        LazyRow(
            modifier = Modifier.padding(top = 12.dp),
            contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One chip per money period, picked by its position in the entries
            items(MoneyPeriod.entries.size) { index ->
                CashBankPeriodChip(index, viewModel, state)
            }
        }
    }
}
