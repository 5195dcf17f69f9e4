package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A credit or debit note; the line items are serialized into [linesJson].
 */
@Entity(tableName = "returns")
data class ReturnEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val number: String,
    val partyId: String?,
    val partyName: String,
    val dateMillis: Long,
    val reference: String,
    val taxable: String,
    val tax: String,
    val roundOff: String,
    val grandTotal: String,
    val notes: String,
    val noteOnly: Boolean,
    val linesJson: String,
    val createdAt: Long
)
