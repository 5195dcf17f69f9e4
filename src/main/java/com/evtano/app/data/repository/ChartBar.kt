/*
 * Immutable pair of a text label and a decimal amount for one chart bar.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class ChartBar(val label: String, val value: BigDecimal)
