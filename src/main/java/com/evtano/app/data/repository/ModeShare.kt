package com.evtano.app.data.repository

import java.math.BigDecimal

/** Amount and percentage share for one payment mode. */
data class ModeShare(
    val mode: String,
    val amount: BigDecimal,
    val pct: BigDecimal,
)
