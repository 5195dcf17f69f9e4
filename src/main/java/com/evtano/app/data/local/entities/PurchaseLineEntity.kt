package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * No foreign key ties lines to their purchase, so deleting a purchase leaves its lines until they
 * are deleted explicitly; the purchaseId index keeps that delete and per-purchase lookups from
 * scanning every line.
 */
@Entity(
    tableName = "purchase_lines",
    indices = [Index("purchaseId")],
)
/**
 * productId may be null, so name and hsn are stored on the line itself.
 */
data class PurchaseLineEntity(
    @PrimaryKey val id: String,
    val purchaseId: String,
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
