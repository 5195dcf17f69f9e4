package com.evtano.app.utils.export

/** Printable parties. */
data class DocParty(
    val name: String,
    val address: String = "",
    val phone: String = "",
    val email: String = "",
    val gstin: String = "",
    val stateName: String = "",
    val stateCode: String = ""
)
