/*
 * Holds one immutable snapshot of the stock screen: search and filter choices, loaded products and
 * totals, and whether a sheet or adjust form is open.
 */
package com.evtano.app.ui.screens.stock

import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.StockSummary
import java.math.BigDecimal

/**
 * Defaults give an empty screen: blank query, ALL filter, NAME sort, zero totals, nothing open.
 */
data class StockUiState(
    val query: String = "",
    val filter: StockFilter = StockFilter.ALL,
    val category: String? = null,
    val sort: StockSort = StockSort.NAME,
    val categories: List<String> = emptyList(),
    val summary: StockSummary = StockSummary(0, 0, 0),
    val stockValue: BigDecimal = BigDecimal.ZERO,
    val products: List<Product> = emptyList(),
    val hasAny: Boolean = false,
    val sheet: Boolean = false,
    val adjust: AdjustForm? = null,
)
