package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting an invoice also deletes its lines through the cascade; indexing invoiceId keeps these
 * lookups from scanning the whole table.
 */
@Entity(
    tableName = "invoice_lines",
    foreignKeys = [
        ForeignKey(
            entity = InvoiceEntity::class,
            parentColumns = ["id"],
            childColumns = ["invoiceId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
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
