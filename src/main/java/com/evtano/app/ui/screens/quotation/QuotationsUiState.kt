/*
 * Immutable state for the quotation list screen: the chosen document type, search query and
 * filter, the listed rows, and count and value totals for open, converted and month groups.
 */
package com.evtano.app.ui.screens.quotation

import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Quotation
import java.math.BigDecimal

/**
 * Each group keeps its count and value separately, and values are BigDecimal starting at ZERO so
 * money sums avoid floating-point rounding.
 */
data class QuotationsUiState(
    val type: DocType = DocType.ESTIMATE,
    val query: String = "",
    val filter: QuoteFilter = QuoteFilter.ALL,
    val rows: List<Quotation> = emptyList(),

    val openCount: Int = 0,
    val openValue: BigDecimal = BigDecimal.ZERO,
    val convertedCount: Int = 0,
    val convertedValue: BigDecimal = BigDecimal.ZERO,
    val monthCount: Int = 0,
    val monthValue: BigDecimal = BigDecimal.ZERO,
    /** Whether any quotes/estimates exist at all. */
    val hasAny: Boolean = false,
)
