/*
 * Returns a lazy-list item lambda that draws each user as a UserCard whose click passes the user's
 * id to onOpen when the owner rule allows.
 */
package com.evtano.app.ui.screens.tools.users

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal fun UserItemContent(
    state: State<UsersState>,
    onOpen: (String) -> kotlin.Unit,
): @Composable LazyItemScope.(index: Int) -> kotlin.Unit = { index ->
    val u = state.value.users[index]
    UserCard(
        user = u,
        onClick = {
            // Only the owner can open real accounts other than their own.
            if (!state.value.users[index].virtual && !state.value.users[index].me && state.value.isOwner) {
                // The click re-reads users[index] from the state at click time, so onOpen gets the
                // id of whichever user holds that index then.
                onOpen(state.value.users[index].id)
            }
        },
    )
}
