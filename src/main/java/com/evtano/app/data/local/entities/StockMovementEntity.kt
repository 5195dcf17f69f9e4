package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One inventory movement of a product. */
@Entity(tableName = "stock_movements")
data class StockMovementEntity(
    @PrimaryKey val id: String,
    val productId: String,
    val type: String,
    val qty: String,
    val refId: String?,      // id of the record that caused it, if any
    val note: String,
    val createdAt: Long
)
