package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * No foreign key ties lines to their invoice, so deleting an invoice leaves its lines until they
 * are deleted explicitly; indexing invoiceId keeps these lookups from scanning the whole table.
 */
@Entity(
    tableName = "invoice_lines",
    indices = [Index("invoiceId")]
)
/**
 * One row of a bill, stored as strings like the invoice totals.
 */
data class InvoiceLineEntity(
    @PrimaryKey val id: String,
    val invoiceId: String,
    val productId: String?,
    val name: String,
    val hsn: String,
    val qty: String,
    val unit: String,
    val rate: String,
    val inclusive: Boolean,
    val discount: String,
    val gstRate: String,
    val taxable: String,
    val tax: String,
    val lineTotal: String,
    val position: Int,
)
