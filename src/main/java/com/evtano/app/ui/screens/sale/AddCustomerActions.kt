package com.evtano.app.ui.screens.sale

/** Callbacks for the add-customer form. */
data class AddCustomerActions(
    val onClose: () -> Unit = {},
    val onName: (String) -> Unit = {},
    val onPhone: (String) -> Unit = {},
    val onWhatsapp: (String) -> Unit = {},
    val onSameWhatsapp: (Boolean) -> Unit = {},
    val onEmail: (String) -> Unit = {},
    val onGstin: (String) -> Unit = {},
    val onAddress: (String) -> Unit = {},
    val onPincode: (String) -> Unit = {},
    val onArea: (String) -> Unit = {},
    val onCity: (String) -> Unit = {},
    val onState: (Int) -> Unit = {},
    val onSave: () -> Boolean = { true },
)
