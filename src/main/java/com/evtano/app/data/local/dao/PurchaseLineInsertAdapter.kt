/*
 * Writes one PurchaseLineEntity into purchase_lines, linked to its purchase by purchaseId. Its
 * columns and bind order match the invoice line adapter except that column 2 is purchaseId. bind
 * fills placeholders 1 to 15 in column order, and a clashing row is replaced.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.PurchaseLineEntity

public class PurchaseLineInsertAdapter : EntityInsertAdapter<PurchaseLineEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `purchase_lines` (`id`,`purchaseId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: PurchaseLineEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.purchaseId)
    // A null productId becomes SQL NULL, so a purchase line can be saved without a linked product.
    val _tmpProductId: String? = entity.productId
    if (_tmpProductId == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpProductId)
    }
    statement.bindText(4, entity.name)
    statement.bindText(5, entity.hsn)
    statement.bindText(6, entity.qty)
    statement.bindText(7, entity.unit)
    statement.bindText(8, entity.rate)
    // inclusive is stored as 1 when true and 0 when false.
    val _tmp: Int = if (entity.inclusive) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    statement.bindText(10, entity.discount)
    statement.bindText(11, entity.gstRate)
    statement.bindText(12, entity.taxable)
    statement.bindText(13, entity.tax)
    statement.bindText(14, entity.lineTotal)
    // position is widened from Int to Long, so a value of 2 is stored as 2.
    statement.bindLong(15, entity.position.toLong())
  }
}
