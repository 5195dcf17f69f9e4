/*
 * Holds one serial's stock flags and bill details as immutable strings and booleans.
 */
package com.evtano.app.ui.screens.stock

data class SerialRow(
    val serial: String,
    val inStock: Boolean,
    val opening: Boolean,
    val date: String,
    val bill: String,
    val billId: String,
    val billType: String,
    val party: String,
)
