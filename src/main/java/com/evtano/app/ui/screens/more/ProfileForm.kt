/*
 * Holds every value of a business profile form as one immutable object, with empty strings as text
 * defaults, a false nameError flag, and an empty picked map and removed set keyed by strings.
 */
package com.evtano.app.ui.screens.more

import com.evtano.app.utils.IndianStates

/**
 * As a data class, edits are made through copy, which keeps all unnamed fields; the default
 * stateIndex is looked up in IndianStates.all again on each construction that leaves it out.
 */
data class ProfileForm(
    val name: String = "", val gstin: String = "", val phone: String = "",
    val email: String = "", val address: String = "",
    // Defaults to the state whose GST state code is "19", or -1 if none matches
    val stateIndex: Int = IndianStates.all.indexOfFirst { it.code == "19" },
    val nameError: Boolean = false,
    val logo: String = "", val signature: String = "",
    val legalName: String = "", val website: String = "", val businessType: String = "", val gstType: String = "", val pan: String = "",
    val line1: String = "", val line2: String = "", val city: String = "", val pincode: String = "", val country: String = "",
    val invoicePrefix: String = "", val invoiceStart: String = "", val terms: String = "", val notes: String = "",
    val bankName: String = "", val accountNo: String = "", val ifsc: String = "", val holder: String = "", val paymentQr: String = "",
    val picked: Map<String, String> = emptyMap(), val removed: Set<String> = emptySet(), val ifscNote: String = ""
)
