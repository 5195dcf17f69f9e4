/*
 * Saves a PurchaseEntity as one row of purchases. createQuery names 23 columns, and bind fills
 * placeholders 1 to 23 in that order, so moving a column in one place without the other writes
 * values into the wrong columns. INSERT OR REPLACE makes a second write of a purchase with the
 * same key overwrite the first.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.PurchaseEntity

public class PurchaseInsertAdapter : EntityInsertAdapter<PurchaseEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `purchases` (`id`,`number`,`supplierId`,`supplierName`,`supplierStateCode`,`supplierBillNo`,`dateMillis`,`paymentMode`,`status`,`isGst`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`transport`,`otherCharges`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`paidAmount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PurchaseEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.number)
    // supplierId may be null and is then stored as SQL NULL. supplierName, supplierStateCode and
    // supplierBillNo are bound as text in every case.
    val _tmpSupplierId: String? = entity.supplierId
    if (_tmpSupplierId == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpSupplierId)
    }
    statement.bindText(4, entity.supplierName)
    statement.bindText(5, entity.supplierStateCode)
    statement.bindText(6, entity.supplierBillNo)
    statement.bindLong(7, entity.dateMillis)
    statement.bindText(8, entity.paymentMode)
    statement.bindText(9, entity.status)
    // isGst is stored as 1 for true and 0 for false.
    val _tmp: Int = if (entity.isGst) 1 else 0
    statement.bindLong(10, _tmp.toLong())
    statement.bindText(11, entity.subtotal)
    statement.bindText(12, entity.discount)
    statement.bindText(13, entity.taxable)
    statement.bindText(14, entity.cgst)
    statement.bindText(15, entity.sgst)
    statement.bindText(16, entity.igst)
    // transport and otherCharges sit between the tax columns and roundOff, so their indices 17 and
    // 18 push roundOff, grandTotal and notes to 19, 20 and 21.
    statement.bindText(17, entity.transport)
    statement.bindText(18, entity.otherCharges)
    statement.bindText(19, entity.roundOff)
    statement.bindText(20, entity.grandTotal)
    statement.bindText(21, entity.notes)
    statement.bindLong(22, entity.createdAt)
    statement.bindText(23, entity.paidAmount)
  }
}
