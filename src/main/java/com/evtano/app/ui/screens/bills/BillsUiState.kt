package com.evtano.app.ui.screens.bills

import com.evtano.app.data.repository.BillsSummary
import com.evtano.app.data.repository.InvoiceSummary
import com.evtano.app.ui.components.DateFilter
import com.evtano.app.ui.components.ListSort

/** Bills screen UI state. */
data class BillsUiState(
    val query: String = "",
    val filter: BillFilter = BillFilter.ALL,
    val sort: ListSort = ListSort.NEWEST,
    val dateFilter: DateFilter = DateFilter(),
    val notificationCount: Int = 0,
    val summary: BillsSummary = BillsSummary(0.0, 0, 0.0, 0, 0.0, 0),
    val invoices: List<InvoiceSummary> = emptyList(),
    val hasAny: Boolean = false,
)
