/*
 * Shows one bill row as a BillCard, passing it to model.ask when restore is pressed.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.RecoverBillsRowItem(
    model: RecoverBillsViewModel,
    state: State<RecoverState>,
    index: Int,
) {
    val row = state.value.rows[index]
    // onRestore rereads rows[index] at click time instead of using the captured row.
    BillCard(
        row = row,
        deleted = state.value.deleted,
        onRestore = { model.ask(state.value.rows[index]) },
    )
}
