/*
 * Builds the two-segment tab bar from the counts in RecoverState and maps the selection onto the
 * boolean deleted flag.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolSegments

/** Segmented tab — Cancelled vs Deleted, each labelled with its count. */
@Composable
internal fun LazyItemScope.RecoverBillsTabsItem(
    model: RecoverBillsViewModel,
    state: State<RecoverState>,
) {
    // Index 0 means cancelled and 1 means deleted both ways: deleted=true selects 1, and tapping 1
    // calls model.tab(true).
    ToolSegments(
        labels = listOf(
            stringResource(R.string.rb_tab_cancelled, state.value.cancelledCount),
            stringResource(R.string.rb_tab_deleted, state.value.deletedCount),
        ),
        selectedIndex = if (state.value.deleted) 1 else 0,
        onSelect = { model.tab(it == 1) },
    )
}
