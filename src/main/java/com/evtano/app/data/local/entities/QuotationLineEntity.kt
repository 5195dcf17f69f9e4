/*
 * Maps one quotation line item to a Room row, linked to its header through quotationId.
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Quantities and amounts are text columns, so SQL ordering on them compares text, not numbers;
 * position keeps the lines in order.
 */
@Entity(tableName = "quotation_lines", indices = [Index("quotationId")])
data class QuotationLineEntity(
    @PrimaryKey val id: String,
    val quotationId: String,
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
    val position: Int
)
