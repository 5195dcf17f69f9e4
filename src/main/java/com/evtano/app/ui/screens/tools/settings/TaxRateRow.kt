/*
 * Holds one tax rate entry as immutable values with value-based equality.
 */
package com.evtano.app.ui.screens.tools.settings

/**
 * Two rows are equal only when all five fields match.
 */
data class TaxRateRow(
    val id: String, val name: String, val rate: Double, val type: String, val builtIn: Boolean,
)
