/*
 * Business contact, GSTIN, state code and bank account details, held as plain strings.
 */
package com.evtano.app.data.auth

data class BusinessInfo(
    val id: Long, val name: String, val gstin: String, val phone: String,
    val email: String, val address: String, val stateCode: String,
    val bankName: String, val accountNo: String, val ifsc: String, val holder: String,
)
