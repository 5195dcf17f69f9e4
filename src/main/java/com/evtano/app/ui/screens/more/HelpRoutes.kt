package com.evtano.app.ui.screens.more

/** Route constant for the AI chat screen. */
object HelpRoutes {
    /**
     * Compile-time constant, so its value is inlined wherever it is referenced.
     */
    const val AI_CHAT = "tools/ai-chat"
}
