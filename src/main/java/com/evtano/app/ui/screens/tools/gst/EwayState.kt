package com.evtano.app.ui.screens.tools.gst

/** E-Way bill panel state. */
data class EwayState(
    val loading: Boolean = true,
    val number: String = "",
    val eligible: Boolean = true,
    val status: String = "none",
    val problems: List<String> = emptyList(),
    val form: EwayForm = EwayForm(),
    val subSupply: List<Pair<String, String>> = emptyList(),
    val modes: List<Pair<String, String>> = emptyList(),
    val ewbNo: String = "",
    val ewbDate: String = "",
    val validUpto: String = "",
    val cancelReason: String = "",
    val typedEwb: String = "",
    val typedDate: String = "",
    val typedValid: String = "",
    val busy: Boolean = false,
    val confirm: String? = null,
)
