/*
 * Returns a lazy-list item lambda that draws the activity at the given index as an ActivityRow;
 * the index must be below activities.size.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal fun ActivityItemContent(
    state: State<UsersState>,
): @Composable LazyItemScope.(index: Int) -> kotlin.Unit = { index ->
    ActivityRow(activity = state.value.activities[index])
}
