/*
 * Writes a CustomerEntity into the customers table as a single row through Room. createQuery names
 * the columns, and bind supplies the values by 1-based position in that same order. A row that
 * clashes on a unique key is replaced instead of raising a conflict error.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.CustomerEntity

public class CustomerInsertAdapter : EntityInsertAdapter<CustomerEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `customers` (`id`,`name`,`phone`,`gstin`,`stateCode`,`stateName`,`whatsapp`,`email`,`address`,`area`,`city`,`pincode`,`createdAt`,`kind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CustomerEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.phone)
    // A missing gstin is stored as SQL NULL rather than as text.
    val _tmpGstin: String? = entity.gstin
    if (_tmpGstin == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpGstin)
    }
    statement.bindText(5, entity.stateCode)
    statement.bindText(6, entity.stateName)
    statement.bindText(7, entity.whatsapp)
    statement.bindText(8, entity.email)
    statement.bindText(9, entity.address)
    statement.bindText(10, entity.area)
    statement.bindText(11, entity.city)
    statement.bindText(12, entity.pincode)
    // createdAt is a Long and is bound as an integer, unlike the text columns around it.
    statement.bindLong(13, entity.createdAt)
    statement.bindText(14, entity.kind)
  }
}
