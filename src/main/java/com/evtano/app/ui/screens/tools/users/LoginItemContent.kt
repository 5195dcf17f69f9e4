/*
 * Returns a lazy-list item lambda that draws the login at the given index as a LoginRowCard; the
 * index must be below logins.size.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal fun LoginItemContent(
    state: State<UsersState>,
): @Composable LazyItemScope.(index: Int) -> kotlin.Unit = { index ->
    LoginRowCard(row = state.value.logins[index])
}
