/*
 * Renders the row at a list index as an EiCard, passing the active tab looked up in TABS and
 * whether that row's id is picked.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class PickedRowItem(
    private val model: EInvoiceViewModel,
    private val state: State<EiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        EiCard(
            row = state.value.rows[index],
            tab = TABS[state.value.tab],
            picked = state.value.picked.contains(state.value.rows[index].id),
            model = model,
        )
    }
}
