package com.evtano.app.ui.screens.sale

/** The item picker's wiring: what opens it and what each action does. */
data class ItemPickerActions(
    val open: () -> Unit = {},
    val onAdd: (String) -> Unit = {},
    val onStep: (String, Int) -> Unit = { _, _ -> },
    val onEdit: (String) -> Unit = {},
    val onCreate: (String) -> Unit = {},
    val onScan: (String) -> Unit = {},
    val onDone: () -> Unit = {},
    val onSave: (() -> Unit)? = null,
    val saveLabel: String = ""
)
