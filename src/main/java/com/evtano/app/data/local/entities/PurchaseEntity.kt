/*
 * Room entity holding one purchase header row, with every money amount stored as a String and
 * times as Long values.
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * None of these indices is unique, so duplicate numbers are allowed, but lookups by number, date
 * or supplier avoid full-table scans.
 */
@Entity(
    tableName = "purchases",
    indices = [Index("number"), Index("dateMillis"), Index("supplierId")],
)
/**
 * Since supplierId may be null, supplier name and state code are copied into each row.
 */
data class PurchaseEntity(
    @PrimaryKey val id: String,
    val number: String,
    val supplierId: String?,
    val supplierName: String,
    val supplierStateCode: String,
    val supplierBillNo: String,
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
    val transport: String,
    val otherCharges: String,
    val roundOff: String,
    val grandTotal: String,
    val notes: String,
    val createdAt: Long,
    // Amount paid so far; defaults to "0".
    val paidAmount: String = "0",
)
