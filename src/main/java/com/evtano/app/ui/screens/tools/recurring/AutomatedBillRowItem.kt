/*
 * Lazy-list item content that draws an AutoCard for the row at index in the current state. The
 * index must fall within rows.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class AutomatedBillRowItem(private val vm: AutomatedBillsViewModel, private val s: State<AutoListState>) {
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) = AutoCard(s.value.rows[index], vm)
}
