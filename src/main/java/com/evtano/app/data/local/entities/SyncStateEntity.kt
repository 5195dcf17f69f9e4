package com.evtano.app.data.local.entities

import androidx.room.Entity

/**
 * The sync hash recorded for one document, keyed by [kind] and [uid].
 */
@Entity(tableName = "sync_state", primaryKeys = ["kind", "uid"])
data class SyncStateEntity(
    val kind: String,
    val uid: String,
    val hash: String,
    val updatedMs: Long,
)
