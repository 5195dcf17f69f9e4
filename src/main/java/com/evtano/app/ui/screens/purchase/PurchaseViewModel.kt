/*
 * Builds the purchase list screen state by combining the search text, status filter, sort order,
 * date range and the repository's purchases into one StateFlow. A change to any of those five
 * flows reruns the pipeline. The pipeline applies the status and date filters, then matches the
 * query, then sorts. The four setters at the bottom are how the UI changes the inputs.
 */
package com.evtano.app.ui.screens.purchase

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.PurchaseStatus
import com.evtano.app.ui.components.DateFilter
import com.evtano.app.ui.components.ListSort
import com.evtano.app.utils.Fuzzy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class PurchaseViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: PurchaseRepository,
) : ViewModel() {

    /** `q` doubles as a free-text search and a `sup:<id>` filter token. */
    private val query = MutableStateFlow(savedStateHandle.get<String>("q") ?: "")
    private val filter = MutableStateFlow(PurchaseFilter.ALL)
    private val sort = MutableStateFlow(ListSort.NEWEST)
    private val dateFilter = MutableStateFlow(DateFilter())

    /**
     * Collection of the upstream flows stops five seconds after the last subscriber leaves. Until
     * the first combined value arrives, collectors see a default PurchaseUiState.
     */
    val uiState: StateFlow<PurchaseUiState> = combine(
        query, filter, sort, dateFilter, repository.purchases,
    ) { q, f, s, df, all ->
        val today = LocalDate.now()
        val dateScoped = all
            .filter { f.accepts(it) }
            .filter { df.accepts(it.date) }
        // For q = "sup:42", supplierId is "42", and rows keep only purchases whose supplierId
        // equals "42" exactly, with no fuzzy matching.
        val supplierId = q.removePrefix("sup:")
        val isSupplierToken = q.startsWith("sup:")
        // The UI gets the supplier's name back as its query instead of the raw token. If no
        // purchase has that supplierId, it gets an empty string.
        val resolvedSupplierName = if (isSupplierToken) {
            all.firstOrNull { it.supplierId == supplierId }?.supplierName.orEmpty()
        } else {
            q
        }

        var items = dateScoped
        // A blank query skips matching, so rows hold every purchase that passed the status and
        // date filters.
        if (q.isNotBlank()) {
            items = if (isSupplierToken) {
                items.filter { it.supplierId == supplierId }
            } else {
                Fuzzy.filter(items, q, items.size) { listOf(it.supplierName, it.number, it.supplierBillNo) }
            }
        }

        // The date sorts break ties on createdAt. The amount and name sorts have no tie-break, and
        // the name sort ignores case by lowercasing.
        val filteredSorted = when (s) {
            ListSort.NEWEST -> items.sortedWith(
                compareByDescending<Purchase> { it.date }.thenByDescending { it.createdAt }
            )
            ListSort.OLDEST -> items.sortedWith(
                compareBy<Purchase> { it.date }.thenBy { it.createdAt }
            )
            ListSort.AMOUNT_HIGH -> items.sortedByDescending { it.grandTotal }
            ListSort.AMOUNT_LOW -> items.sortedBy { it.grandTotal }
            ListSort.NAME_AZ -> items.sortedBy { it.supplierName.lowercase() }
        }

        // The summary, monthCount, dueCount and hasAny come from the full list, so they do not
        // change as the user filters or searches.
        PurchaseUiState(
            query = resolvedSupplierName,
            filter = f,
            sort = s,
            dateFilter = df,
            summary = repository.summary(all),
            monthCount = all.count { it.date.year == today.year && it.date.month == today.month },
            dueCount = all.count { it.status == PurchaseStatus.DUE },
            rows = filteredSorted,
            hasAny = all.isNotEmpty(),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = PurchaseUiState(),
    )

    /**
     * Setting a value equal to the current one emits nothing, so the pipeline does not rerun.
     */
    fun onQueryChange(value: String) { query.value = value }
    fun onFilterChange(value: PurchaseFilter) { filter.value = value }
    fun onSortChange(value: ListSort) { sort.value = value }
    fun onDateFilter(value: DateFilter) { dateFilter.value = value }
}
