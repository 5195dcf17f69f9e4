/*
 * Keeps the bills list's search text, status filter, sort order and date range in separate state
 * flows and combines them with the repository's rows into one BillsUiState. Each setter replaces
 * one flow's value, and the combined state is then rebuilt. The state is shared while collected
 * and kept five seconds after the last collector leaves.
 */
package com.evtano.app.ui.screens.bills

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.BillsRepository
import com.evtano.app.ui.components.DateFilter
import com.evtano.app.ui.components.ListSort
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class BillsViewModel @Inject constructor(
    private val repository: BillsRepository,
) : ViewModel() {
    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow(BillFilter.ALL)
    private val sort = MutableStateFlow(ListSort.NEWEST)
    private val dateFilter = MutableStateFlow(DateFilter())

    val uiState: StateFlow<BillsUiState> =
        combine(query, filter, sort, dateFilter, repository.rows) { text, status, order, dates, rows ->
            val normalized = text.trim()
            // The summary is built from these date-filtered rows, so the search text and status
            // filter don't change its totals.
            val dateRows = rows.filter { dates.accepts(it.date) }
            // A blank or whitespace-only query matches every row; otherwise the trimmed text must
            // occur, ignoring case, in the number or the customer.
            val filteredRows = dateRows.filter { row ->
                status.accepts(row) &&
                    (
                        normalized.isEmpty() ||
                            row.number.contains(normalized, ignoreCase = true) ||
                            row.customer.contains(normalized, ignoreCase = true)
                        )
            }
            // The query is kept untrimmed so the field shows what was typed, and hasAny checks
            // every unfiltered row.
            BillsUiState(
                query = text,
                filter = status,
                sort = order,
                dateFilter = dates,
                summary = repository.summary(dateRows),
                invoices = when (order) {
                    // Newest and oldest order by createdAt, not by the date the date filter
                    // checks.
                    ListSort.NEWEST -> filteredRows.sortedByDescending { it.createdAt }
                    ListSort.OLDEST -> filteredRows.sortedBy { it.createdAt }
                    ListSort.AMOUNT_HIGH -> filteredRows.sortedByDescending { it.amount }
                    ListSort.AMOUNT_LOW -> filteredRows.sortedBy { it.amount }
                    // Lowercasing makes "acme" sort before "Bravo".
                    ListSort.NAME_AZ -> filteredRows.sortedBy { it.customer.lowercase() }
                },
                hasAny = rows.isNotEmpty(),
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BillsUiState())

    fun onQueryChange(value: String) { query.value = value }
    fun onFilterChange(value: BillFilter) { filter.value = value }
    fun onSortChange(value: ListSort) { sort.value = value }
    fun onDateFilter(value: DateFilter) { dateFilter.value = value }
}
