/*
 * Builds the insert-or-replace SQL for quotation_lines and binds one QuotationLineEntity's fields
 * to its fifteen placeholders in column order.
 */
package com.evtano.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.evtano.app.data.local.entities.QuotationLineEntity

class QuotationLineInsertAdapter internal constructor() : EntityInsertAdapter<QuotationLineEntity>() {

    /**
     * On a primary-key or unique-constraint conflict, OR REPLACE deletes the existing row and
     * writes this one instead of failing.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `quotation_lines` (`id`,`quotationId`,`productId`,`name`,`hsn`,`qty`,`unit`,`rate`,`inclusive`,`discount`,`gstRate`,`taxable`,`tax`,`lineTotal`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: QuotationLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.quotationId)
        // productId is the only nullable field here, so it needs an explicit NULL bind; indices
        // are 1-based and follow the column list.
        val productId = entity.productId
        if (productId == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, productId)
        }
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.hsn)
        // Quantity, rate and amount fields are bound as text, not numbers.
        statement.bindText(6, entity.qty)
        statement.bindText(7, entity.unit)
        statement.bindText(8, entity.rate)
        // Booleans are stored as 0/1 integers
        statement.bindLong(9, if (entity.inclusive) 1L else 0L)
        statement.bindText(10, entity.discount)
        statement.bindText(11, entity.gstRate)
        statement.bindText(12, entity.taxable)
        statement.bindText(13, entity.tax)
        statement.bindText(14, entity.lineTotal)
        // Int position is widened because bindLong takes a Long.
        statement.bindLong(15, entity.position.toLong())
    }
}
