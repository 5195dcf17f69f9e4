/*
 * Stores a PaymentEntity as one row of payments. Its properties are bound by position in the order
 * of the column list in createQuery, and any row that clashes on a unique key is replaced. All
 * values are non-null text except dateMillis and createdAt, which go in as integers.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.PaymentEntity

public class PaymentInsertAdapter : EntityInsertAdapter<PaymentEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `payments` (`id`,`customerId`,`customerName`,`amount`,`mode`,`dateMillis`,`note`,`allocatedTo`,`createdAt`,`kind`,`number`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PaymentEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.customerId)
    statement.bindText(3, entity.customerName)
    // amount is kept as text, not as a number.
    statement.bindText(4, entity.amount)
    statement.bindText(5, entity.mode)
    statement.bindLong(6, entity.dateMillis)
    statement.bindText(7, entity.note)
    statement.bindText(8, entity.allocatedTo)
    statement.bindLong(9, entity.createdAt)
    statement.bindText(10, entity.kind)
    statement.bindText(11, entity.number)
  }
}
