package com.evtano.app.utils

/**
 * What a PIN code resolves to: its district, state name, our state code for that state (null when
 * the name matches none) and the post-office areas it covers.
 */
data class PincodeInfo(
    val district: String,
    val state: String,
    val stateCode: String?,
    val areas: List<String>,
)
