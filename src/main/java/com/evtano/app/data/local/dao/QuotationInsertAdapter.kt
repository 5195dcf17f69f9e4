/*
 * Persists a QuotationEntity as one row of quotations, binding 20 values by position in the column
 * order given by createQuery. A row that clashes on a unique key is replaced. It carries two
 * nullable text references, customerId and convertedInvoiceId, and each is written as SQL NULL
 * when absent. Its two timestamps, dateMillis and validTillMillis, are bound as integers.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.evtano.app.data.local.entities.QuotationEntity

public class QuotationInsertAdapter : EntityInsertAdapter<QuotationEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `quotations` (`id`,`number`,`customerId`,`customerName`,`customerStateCode`,`dateMillis`,`validTillMillis`,`status`,`convertedInvoiceId`,`subtotal`,`discount`,`taxable`,`cgst`,`sgst`,`igst`,`roundOff`,`grandTotal`,`notes`,`createdAt`,`docType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: QuotationEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.number)
    val _tmpCustomerId: String? = entity.customerId
    if (_tmpCustomerId == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpCustomerId)
    }
    statement.bindText(4, entity.customerName)
    statement.bindText(5, entity.customerStateCode)
    statement.bindLong(6, entity.dateMillis)
    statement.bindLong(7, entity.validTillMillis)
    statement.bindText(8, entity.status)
    // When convertedInvoiceId is null, column 9 gets SQL NULL instead of text.
    val _tmpConvertedInvoiceId: String? = entity.convertedInvoiceId
    if (_tmpConvertedInvoiceId == null) {
      statement.bindNull(9)
    } else {
      statement.bindText(9, _tmpConvertedInvoiceId)
    }
    statement.bindText(10, entity.subtotal)
    statement.bindText(11, entity.discount)
    statement.bindText(12, entity.taxable)
    statement.bindText(13, entity.cgst)
    statement.bindText(14, entity.sgst)
    statement.bindText(15, entity.igst)
    statement.bindText(16, entity.roundOff)
    statement.bindText(17, entity.grandTotal)
    // notes sits at 18, after the money columns that are bound as text from 10 to 17, and docType
    // comes last at 20.
    statement.bindText(18, entity.notes)
    statement.bindLong(19, entity.createdAt)
    statement.bindText(20, entity.docType)
  }
}
