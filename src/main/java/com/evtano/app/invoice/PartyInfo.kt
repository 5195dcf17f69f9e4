/*
 * Holds one party's name and address, with optional phone and GSTIN.
 */
package com.evtano.app.invoice

data class PartyInfo(
    val name: String,
    val address: String,
    val phone: String = "",
    val gstin: String = "",
)
