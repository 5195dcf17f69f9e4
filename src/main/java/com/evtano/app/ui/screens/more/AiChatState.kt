/*
 * Immutable chat screen state; defaults give no turns, empty input, idle.
 */
package com.evtano.app.ui.screens.more

data class AiChatState(
    val turns: List<ChatTurn> = emptyList(),
    val input: String = "",
    val busy: Boolean = false,
)
