/*
 * Immutable form state with every text field defaulting to empty and id to null.
 */
package com.evtano.app.ui.screens.tools.godowns

data class GodownForm(
    val id: String? = null,
    val name: String = "", val address: String = "", val city: String = "",
    val state: String = "", val pincode: String = ""
)
