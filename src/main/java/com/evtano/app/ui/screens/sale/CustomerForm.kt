package com.evtano.app.ui.screens.sale

import com.evtano.app.utils.IndianStates

/** Editable state of the bill-to customer form. */
data class CustomerForm(
    val name: String = "",
    val phone: String = "",
    val whatsapp: String = "",
    val sameWhatsapp: Boolean = true,
    val email: String = "",
    val gstin: String = "",
    val address: String = "",
    val pincode: String = "",
    val area: String = "",
    val city: String = "",
    /** Index into IndianStates.all; defaults to the state with code "19". */
    val stateIndex: Int = IndianStates.all.indexOfFirst { it.code == "19" },
    /** Area candidates, shown as picker chips. */
    val areas: List<String> = emptyList(),
    val pinLoading: Boolean = false,
    val pinError: Boolean = false,
    val nameError: Boolean = false
)
