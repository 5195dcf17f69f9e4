package com.evtano.app.ui.screens.more

/** One turn in a chat: whether the user sent it, and its text. */
data class ChatTurn(val user: Boolean, val text: String)
