/*
 * Holds the GST rate finder screen's values; defaults mean not loaded, empty query, no rate and no
 * hits.
 */
package com.evtano.app.ui.screens.tools.gstrates

data class GstRatesState(
    val loaded: Boolean = false,
    val query: String = "",
    val rate: Double? = null,
    val hits: List<RateRow> = emptyList(),
    val more: Boolean = false,
    val source: String = "",
    val asOf: String = "",
)
