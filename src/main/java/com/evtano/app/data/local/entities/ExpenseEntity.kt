package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A shop expense. */
@Entity(tableName = "expenses", indices = [Index("dateMillis"), Index("category")])
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val category: String,
    val title: String,
    val amount: String,
    val mode: String,
    val dateMillis: Long,
    val paidTo: String,
    val note: String,
    val createdAt: Long,
    val partyId: String = "",
    val tax: String = "0",
    val reference: String = "",
    val lines: String = "",
)
