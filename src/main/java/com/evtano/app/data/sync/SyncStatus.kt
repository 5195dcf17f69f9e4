package com.evtano.app.data.sync

/**
 * Live sync state.
 */
data class SyncStatus(
    /** True while a session is present. */
    val enabled: Boolean = false,
    /** True while a sync pass is in flight. */
    val syncing: Boolean = false,
    /** Epoch-ms of the last sync pass, or 0 if none. */
    val lastSyncMs: Long = 0,
    /** Rows pushed / pulled in the last pass. */
    val lastPushed: Int = 0,
    val lastPulled: Int = 0,
    /** Local rows still awaiting upload. */
    val pending: Int = 0,
    /** Non-null when the last pass failed. */
    val error: String? = null,
    /** Row counts of each cloud entity. Empty until fetched. */
    val cloudCounts: Map<String, Int> = emptyMap(),
)
