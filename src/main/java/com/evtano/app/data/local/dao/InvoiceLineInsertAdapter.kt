/*
 * Writes one InvoiceLineEntity into invoice_lines, and each line points at its invoice through
 * invoiceId. bind fills placeholders 1 to 15 in the same order as the column list in createQuery.
 * A row that clashes on a unique key is replaced.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.InvoiceLineEntity

public class InvoiceLineInsertAdapter : EntityInsertAdapter<InvoiceLineEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `invoice_lines` (`id`,`invoiceId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: InvoiceLineEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.invoiceId)
    // A null productId is stored as SQL NULL, so a line can be saved without a linked product.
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
    // inclusive is stored as the integer 1 for true and 0 for false.
    val _tmp: Int = if (entity.inclusive) 1 else 0
    statement.bindLong(9, _tmp.toLong())
    statement.bindText(10, entity.discount)
    statement.bindText(11, entity.gstRate)
    statement.bindText(12, entity.taxable)
    statement.bindText(13, entity.tax)
    statement.bindText(14, entity.lineTotal)
    // position is an Int that is widened to Long for bindLong, so a position of 3 is stored as 3.
    statement.bindLong(15, entity.position.toLong())
  }
}
