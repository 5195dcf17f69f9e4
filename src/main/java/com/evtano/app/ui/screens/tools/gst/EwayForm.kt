/*
 * Holds the fields of the e-way form as one immutable value.
 */
package com.evtano.app.ui.screens.tools.gst

import java.time.LocalDate

/**
 * Codes and numbers stay text, such as mode "1" and distance "0"; only docDate is typed and may be
 * null.
 */
data class EwayForm(
    val subSupply: String = "1",
    val subSupplyDesc: String = "",
    val mode: String = "1",
    val vehicleNo: String = "",
    val vehicleType: String = "R",
    val transporterId: String = "",
    val transporterName: String = "",
    val docNo: String = "",
    val docDate: LocalDate? = null,
    val distance: String = "0",
)
