package com.evtano.app.data.repository

import java.math.BigDecimal
import java.math.RoundingMode

data class Kpi(val value: BigDecimal, val previous: BigDecimal) {
    /** Percent change vs previous; null when previous is zero. */
    val changePct: BigDecimal?
        get() = if (previous.signum() == 0) null
                else value.subtract(previous).multiply(BigDecimal(100))
                    .divide(previous, 1, RoundingMode.HALF_UP)
}
