package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A finalized sale bill. */
@Entity(tableName = "invoices", indices = [Index("number"), Index("dateMillis")])
data class InvoiceEntity(
    @PrimaryKey val id: String,
    val number: String,
    val customerId: String?,
    val customerName: String,
    val customerStateCode: String,
    val dateMillis: Long,
    val paymentMode: String,
    val status: String,
    val isGst: Boolean,
    val subtotal: String,
    val discount: String,
    val taxable: String,
    val cgst: String,
    val sgst: String,
    val igst: String,
    val roundOff: String,
    val grandTotal: String,
    val notes: String,
    val createdAt: Long,
    // Receivables fields; by default nothing is recorded as paid and there is no due date.
    val paidAmount: String = "0",
    val dueDateMillis: Long = 0L,
)
