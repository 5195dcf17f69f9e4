/*
 * Shows the e-Invoice tab selector as a lazy-list row, reading the selected index from state.tab
 * and passing taps to vm.tab.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.screens.tools.ToolSegments
import com.evtano.app.ui.theme.Dimens

@Composable
private fun LazyItemScope.EInvoiceTabsItem(labels: List<String>, vm: EInvoiceViewModel, state: EiState) {
    // The tapped index goes straight to vm.tab, so the order of labels must match the view model's
    // tab numbering.
    ToolSegments(
        labels = labels,
        selectedIndex = state.tab,
        onSelect = vm::tab,
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 4.dp),
    )
}
