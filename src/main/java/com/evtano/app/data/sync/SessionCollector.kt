/*
 * Mirrors each emitted session into sync status and, when one exists, requests a sync with zero
 * delay.
 */
package com.evtano.app.data.sync

import com.evtano.app.data.auth.Session
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Session-flow collector used by [SyncManager.start]. */
internal class SessionCollector(private val manager: SyncManager) : FlowCollector<Session?> {
    override suspend fun emit(session: Session?) {
        // Atomic update keeps the other status fields intact.
        manager._status.update { it.copy(enabled = session != null) }
        if (session != null) manager.requestSync(0)
    }
}
