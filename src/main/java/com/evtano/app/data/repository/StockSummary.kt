/*
 * Bundles three integer stock counts, total, low and out, into one value.
 */
package com.evtano.app.data.repository

data class StockSummary(
    val total: Int,
    val low: Int,
    val out: Int,
)
