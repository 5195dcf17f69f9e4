/*
 * Lazy-list item that looks up the turn at index in the current AiChatState and hands it to
 * Bubble.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun LazyItemScope.AiChatTurnItem(index: Int, state: State<AiChatState>) {
    Bubble(state.value.turns[index])
}
