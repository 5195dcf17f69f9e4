/*
 * Records one StockMovementEntity in stock_movements, binding seven values in column order. qty is
 * bound as text and createdAt as an integer, and a row that clashes on a unique key is replaced.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.StockMovementEntity

public class StockMovementInsertAdapter : EntityInsertAdapter<StockMovementEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `stock_movements` (`id`,`productId`,`type`,`qty`,`refId`,`note`,`createdAt`) VALUES (?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: StockMovementEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.productId)
    statement.bindText(3, entity.type)
    statement.bindText(4, entity.qty)
    // refId is optional and becomes SQL NULL when the entity has none.
    val _tmpRefId: String? = entity.refId
    if (_tmpRefId == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpRefId)
    }
    statement.bindText(6, entity.note)
    statement.bindLong(7, entity.createdAt)
  }
}
