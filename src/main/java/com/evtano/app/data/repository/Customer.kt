/*
 * Immutable customer record where only gstin is nullable, contact and address fields default to
 * empty strings, and kind defaults to CUSTOMER.
 */
package com.evtano.app.data.repository

data class Customer(
    val id: String, val name: String, val phone: String,
    val gstin: String?, val stateCode: String, val stateName: String,
    val whatsapp: String = "", val email: String = "", val address: String = "",
    val area: String = "", val city: String = "", val pincode: String = "",
    val kind: String = "CUSTOMER",
)
