package com.evtano.app.data.sync

import kotlinx.coroutines.delay

/**
 * Body of a requested sync — suspends for [delayMs] and then runs a [SyncManager.syncNow] pass.
 */
internal suspend fun requestSyncAfterDelay(manager: SyncManager, delayMs: Long) {
    // Cancelling the caller during this wait means syncNow never runs.
    delay(delayMs)
    manager.syncNow()
}
