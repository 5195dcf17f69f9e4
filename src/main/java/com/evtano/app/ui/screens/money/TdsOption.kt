package com.evtano.app.ui.screens.money

import java.math.BigDecimal

/** A TDS option: key, rate, section and display label. */
data class TdsOption(val k: Int, val rate: BigDecimal, val sec: String, val label: String)
