/*
 * Saves an InvoiceEntity as one row of the invoices table through Room. createQuery lists 21
 * columns with matching placeholders, and bind fills them by position, so reordering either side
 * shifts values into the wrong columns. Because the statement replaces on a key conflict, a second
 * write of the same invoice overwrites the first.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.InvoiceEntity

public class InvoiceInsertAdapter : EntityInsertAdapter<InvoiceEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `invoices` (`id`,`number`,`customerId`,`customerName`,`customerStateCode`,`dateMillis`,`paymentMode`,`status`,`isGst`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`paidAmount`,`dueDateMillis`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.number)
    // customerId may be null and is then written as SQL NULL, while customerName and
    // customerStateCode are still bound as text.
    val _tmpCustomerId: String? = entity.customerId
    if (_tmpCustomerId == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpCustomerId)
    }
    statement.bindText(4, entity.customerName)
    statement.bindText(5, entity.customerStateCode)
    statement.bindLong(6, entity.dateMillis)
    statement.bindText(7, entity.paymentMode)
    statement.bindText(8, entity.status)
    // isGst becomes 1 when true and 0 when false, since SQLite stores booleans as integers.
    val _tmp: Int = if (entity.isGst) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    // The money amounts from subtotal to grandTotal, and paidAmount further down, are bound as
    // text rather than as numbers.
    statement.bindText(10, entity.subtotal)
    statement.bindText(11, entity.discount)
    statement.bindText(12, entity.taxable)
    statement.bindText(13, entity.cgst)
    statement.bindText(14, entity.sgst)
    statement.bindText(15, entity.igst)
    statement.bindText(16, entity.roundOff)
    statement.bindText(17, entity.grandTotal)
    statement.bindText(18, entity.notes)
    statement.bindLong(19, entity.createdAt)
    statement.bindText(20, entity.paidAmount)
    // dueDateMillis is bound as an integer, like dateMillis and createdAt.
    statement.bindLong(21, entity.dueDateMillis)
  }
}
