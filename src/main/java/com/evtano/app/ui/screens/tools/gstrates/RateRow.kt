/*
 * One parsed rate-table row; numeric queries match against its codes.
 */
package com.evtano.app.ui.screens.tools.gstrates

data class RateRow(
    val hsn:      String,
    val desc:     String,
    val rate:     Double,
    val schedule: String,
    val serial:   String,
    val codes:    List<String>,
)
