package com.evtano.app.ui.screens.purchase

import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseSummary
import com.evtano.app.ui.components.DateFilter
import com.evtano.app.ui.components.ListSort

import java.math.BigDecimal

// Everything the purchase list screen reads off.
data class PurchaseUiState(
    val query: String = "",
    val filter: PurchaseFilter = PurchaseFilter.ALL,
    val sort: ListSort = ListSort.NEWEST,
    val dateFilter: DateFilter = DateFilter(),
    val summary: PurchaseSummary = PurchaseSummary(BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO),
    val monthCount: Int = 0,
    val dueCount: Int = 0,
    val rows: List<Purchase> = emptyList(),
    val hasAny: Boolean = false,
)
