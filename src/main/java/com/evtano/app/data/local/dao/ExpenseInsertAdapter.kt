/*
 * Persists an ExpenseEntity as one row of the expenses table. Each property is bound to the
 * placeholder at the same position as its column in createQuery, and a row that clashes on a
 * unique key is replaced. No value here is treated as nullable, so every column receives either
 * text or an integer.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.ExpenseEntity

public class ExpenseInsertAdapter : EntityInsertAdapter<ExpenseEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `expenses` (`id`,`category`,`title`,`amount`,`mode`,`dateMillis`,`paidTo`,`note`,`createdAt`,`partyId`,`tax`,`reference`,`lines`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.category)
    statement.bindText(3, entity.title)
    // amount is bound as text, so the column keeps the string the entity holds instead of a
    // floating-point number.
    statement.bindText(4, entity.amount)
    statement.bindText(5, entity.mode)
    statement.bindLong(6, entity.dateMillis)
    statement.bindText(7, entity.paidTo)
    statement.bindText(8, entity.note)
    statement.bindLong(9, entity.createdAt)
    statement.bindText(10, entity.partyId)
    statement.bindText(11, entity.tax)
    statement.bindText(12, entity.reference)
    statement.bindText(13, entity.lines)
  }
}
