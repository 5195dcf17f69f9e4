/*
 * Renders one order-status filter chip per list index. Its label combines the status name with a
 * count. It is selected when the status equals the state's current status, and a tap passes that
 * status to the view model.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.ui.components.FilterChipPill

class OrdersChipsItemContent(
    private val items: List<OrderStatus>,
    private val state: StoreUiState,
    private val vm: StoreViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val status = items[index]
        // ALL shows the total count, and a status missing from the counts map shows 0.
        val count = if (status == OrderStatus.ALL) state.allCount else state.counts[status] ?: 0
        val text = stringResource(R.string.st_chip_count, stringResource(status.label), count)
        val selected = status == state.status
        FilterChipPill(text, selected, status.fg, status.bg, { vm.status(status) })
    }
}
