package com.evtano.app.utils

/**
 * Process-wide foreground flag.
 */
object AppForeground {
    /**
     * Volatile so a write from one thread is seen by reads on other threads; stays false until
     * something sets it.
     */
    @Volatile var visible: Boolean = false
}
