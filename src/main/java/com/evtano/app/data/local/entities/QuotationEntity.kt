/*
 * Maps one quotation header to a Room row in the quotations table; its line items are stored
 * separately and point back to it by id.
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indices on number, date and customer let lookups and date ordering avoid full table scans.
 */
@Entity(
    tableName = "quotations",
    indices = [Index("number"), Index("dateMillis"), Index("customerId")],
)
data class QuotationEntity(
    @PrimaryKey val id: String,
    val number: String,
    val customerId: String?,
    val customerName: String,
    val customerStateCode: String,
    val dateMillis: Long,
    val validTillMillis: Long,
    val status: String,
    val convertedInvoiceId: String?,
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
    val docType: String = "ESTIMATE"
)
