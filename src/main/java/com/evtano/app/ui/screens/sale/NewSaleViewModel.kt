package com.evtano.app.ui.screens.sale

import java.math.BigDecimal

/** Unit and GST rate choices. */
val UNITS = listOf("Pcs", "Nos", "Box", "Mtr", "Kg", "Ltr", "Set", "Pkt", "Roll", "Bundle")
/**
 * Built from strings so 0.25 stays exact, unlike a Double.
 */
val GST_RATES: List<BigDecimal> =
    listOf("0", "0.25", "3", "5", "12", "18", "28").map(::BigDecimal)
