/*
 * Defines the Room row for one business, holding its profile, GST, bank, address, invoice settings
 * and image fields. Only name, gstin and isActive have no default besides the id; gstin alone is
 * nullable, and the other fields default to empty strings except stateCode, which defaults to
 * "19".
 */
package com.evtano.app.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows live in the "businesses" table, keyed by the caller-supplied string id. Renaming the table
 * or changing fields alters Room's schema, which needs a database migration.
 */
@Entity(tableName = "businesses")
data class BusinessEntity(
    @PrimaryKey val id: String,
    val name: String,
    val gstin: String?,
    val isActive: Boolean,
    val phone: String = "",
    val email: String = "",
    val address: String = "",
    val stateCode: String = "19",
    val upiId: String = "",
    val upiName: String = "",
    // Bank fields
    val bankName: String = "",
    val accountNo: String = "",
    val ifsc: String = "",
    val accountHolder: String = "",
    val logo: String = "",
    val signature: String = "",
    val legalName: String = "",
    val website: String = "",
    val businessType: String = "",
    val gstType: String = "",
    val pan: String = "",
    val line1: String = "",
    val line2: String = "",
    val city: String = "",
    val pincode: String = "",
    val country: String = "",
    val invoicePrefix: String = "",
    val invoiceStart: String = "",
    val invoiceTerms: String = "",
    val invoiceNotes: String = "",
    val paymentQr: String = "",
    val logoSrc: String = "",
    val signatureSrc: String = "",
    val qrSrc: String = ""
)
