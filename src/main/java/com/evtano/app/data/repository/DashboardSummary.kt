/*
 * Dashboard totals. The three trailing amounts default to zero when they are omitted.
 */
package com.evtano.app.data.repository

data class DashboardSummary(
    val todaySale: Double,
    val customerDue: Double,
    val lowStockCount: Int,
    val gstLiability: Double,
    val supplierDue: Double = 0.0,
    val stockValue: Double = 0.0,
    val weekSale: Double = 0.0,
)
