/*
 * Room row for the payments table, keeping the amount as text and indexing customerId and
 * dateMillis so lookups by customer or by date avoid a full scan.
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "payments", indices = [Index("customerId"), Index("dateMillis")])
data class PaymentEntity(
    @PrimaryKey val id: String,
    val customerId: String,
    val customerName: String,
    val amount: String,
    val mode: String,
    val dateMillis: Long,
    val note: String,
    val allocatedTo: String,
    val createdAt: Long,
    // Direction of the payment; defaults to "IN".
    val kind: String = "IN",
    val number: String = "",
)
