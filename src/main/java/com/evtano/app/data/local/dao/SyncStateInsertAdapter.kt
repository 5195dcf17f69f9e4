/*
 * Writes a SyncStateEntity into sync_state as four values: kind, uid and hash as text, and
 * updatedMs as an integer. INSERT OR REPLACE overwrites any row with the same key instead of
 * failing.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.SyncStateEntity

public class SyncStateInsertAdapter : EntityInsertAdapter<SyncStateEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `sync_state` (`kind`,`uid`,`hash`,`updatedMs`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: SyncStateEntity) {
    statement.bindText(1, entity.kind)
    statement.bindText(2, entity.uid)
    statement.bindText(3, entity.hash)
    statement.bindLong(4, entity.updatedMs)
  }
}
