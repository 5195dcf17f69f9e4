/*
 * Holds the quotation list screen's state, where a search query, a status filter and a document
 * type feed one combined StateFlow. Changing the type re-subscribes to the repository's list for
 * that type. Each new value of the query, filter, list or type recomputes the visible rows and the
 * open, converted and current-month totals. The initial type comes from the saved-state key
 * "type".
 */
package com.evtano.app.ui.screens.quotation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.QuotationRepository
import com.evtano.app.data.repository.QuotationStatus
import com.evtano.app.utils.Fuzzy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class QuotationsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: QuotationRepository,
) : ViewModel() {

    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow(QuoteFilter.ALL)
    /**
     * DocType.of receives the raw saved-state value, which is null when the key is absent.
     */
    private val type = MutableStateFlow(DocType.of(savedStateHandle["type"]))

    // Re-queries the repository whenever [type] changes; the previous
    // subscription is cancelled.
    @OptIn(ExperimentalCoroutinesApi::class)
    private val docs: Flow<List<Quotation>> = type.flatMapLatest { repository.list(it) }

    /**
     * combine emits only once all four flows have a value, so until the repository list arrives
     * collectors see the default QuotationsUiState().
     */
    val uiState: StateFlow<QuotationsUiState> =
        combine(query, filter, docs, type) { q, f, all, t ->
            // Documents dated in the current calendar month.
            val today = LocalDate.now()
            // Only these rows honour the status filter; the summary figures below are computed
            // from the whole list.
            val counts = all.filter { f.accepts(it) }
            // Expired documents are left out, as in QuoteFilter.OPEN, so an expired OPEN document
            // counts toward no total.
            val open = all.filter { it.status == QuotationStatus.OPEN && !it.expired }
            val converted = all.filter { it.status == QuotationStatus.CONVERTED }
            // Year and month must both match, so a document from this month last year is excluded.
            val expiring = all.filter {
                it.date.year == today.year && it.date.month == today.month
            }
            // The fuzzy limit equals the candidate count, so no match is cut off; hasAny uses the
            // unfiltered list to tell an empty type from no matches.
            QuotationsUiState(
                type = t,
                query = q,
                filter = f,
                rows = if (q.isBlank()) counts
                else Fuzzy.filter(
                    items = counts,
                    query = q,
                    limit = counts.size,
                    fields = { listOf(it.customerName, it.number) },
                ),
                openCount = open.size,
                openValue = open.fold(BigDecimal.ZERO) { acc, d -> acc + d.grandTotal },
                convertedCount = converted.size,
                convertedValue = converted.fold(BigDecimal.ZERO) { acc, d -> acc + d.grandTotal },
                monthCount = expiring.size,
                monthValue = expiring.fold(BigDecimal.ZERO) { acc, d -> acc + d.grandTotal },
                hasAny = all.isNotEmpty(),
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), QuotationsUiState())

    /**
     * Writing a value equal to the current one emits nothing, so uiState is not recomputed.
     */
    fun onQueryChange(v: String) { query.value = v }
    fun onFilterChange(f: QuoteFilter) { filter.value = f }
    fun setType(t: DocType) { type.value = t }
}
