/*
 * Builds the stock screen's state by combining the search text, the user's picks (status filter,
 * category, sort, sheet flag), the repository's products and the adjust form into one
 * StockUiState. Any change to those four flows re-runs the whole filter, search, sort and totals
 * pass. The public setters only write to query or picks, and the combine recomputes the state from
 * them.
 */
package com.evtano.app.ui.screens.stock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.StockRepository
import com.evtano.app.data.repository.StockStatus
import com.evtano.app.data.repository.stockStatus
import com.evtano.app.utils.Fuzzy
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class StockViewModel @Inject constructor(
    repository: StockRepository,
) : ViewModel() {

    private val query = MutableStateFlow("")
    private val picks = MutableStateFlow(Picks())

    /**
     * Shares viewModelScope with this ViewModel; its form flow is the fourth input to uiState, so
     * edits there also rebuild the state.
     */
    val adjust = AdjustController(repository, viewModelScope)

    /**
     * The upstream stays collected for 5 seconds after the last subscriber leaves, and a default
     * StockUiState is shown until the first combine runs.
     */
    val uiState: StateFlow<StockUiState> = combine(
        query, picks, repository.products, adjust.form,
    ) { text, picks, all, form ->
        val (filter, category, sort, sheetOpen) = picks

        val scoped = all
            .filter { p ->
                val status = p.stockStatus()
                val statusMatch = when (filter) {
                    StockFilter.ALL -> true
                    StockFilter.LOW -> status == StockStatus.LOW
                    StockFilter.IN -> status == StockStatus.IN_STOCK
                    StockFilter.OUT -> status == StockStatus.OUT
                }
                // A null category matches every product; otherwise both sides are compared trimmed
                // and case-insensitively, so " Tea" matches "tea".
                statusMatch && (category == null ||
                    p.category.trim().equals(category, ignoreCase = true))
            }

        val ranked = if (text.isBlank()) scoped
        else Fuzzy.filter(scoped, text, Int.MAX_VALUE) { p -> listOf(p.name, p.sku, p.barcode, p.hsn) }
        // A fuzzy search keeps its relevance order unless another sort was picked.
        val sorted = if (text.isBlank() || sort != StockSort.NAME) when (sort) {
            // With a blank query this sorts alphabetically, ignoring case.
            StockSort.NAME -> ranked.sortedBy { it.name.lowercase() }
            StockSort.NAME_DESC -> ranked.sortedByDescending { it.name.lowercase() }
            StockSort.QTY_LOW -> ranked.sortedBy { it.currentStock }
            StockSort.QTY_HIGH -> ranked.sortedByDescending { it.currentStock }
            StockSort.PRICE -> ranked.sortedByDescending { it.price }
        } else ranked

        // Case-insensitive duplicates collapse to the first spelling seen, so "Tea" and "tea "
        // yield just "Tea"; blank categories are dropped.
        val categories = all.map { it.category.trim() }
            .filter { it.isNotEmpty() }.distinctBy { it.lowercase() }.sorted()
        // Negative stock counts as zero: 4 units at 2.50 add 10.00, while -3 units add nothing.
        val value = all.fold(BigDecimal.ZERO) { sum, p ->
            sum + p.currentStock.max(BigDecimal.ZERO) * p.purchasePrice
        }
        StockUiState(
            query = text,
            filter = filter,
            category = category,
            sort = sort,
            categories = categories,
            summary = repository.summary(all),
            stockValue = value,
            products = sorted,
            hasAny = all.isNotEmpty(),
            sheet = sheetOpen,
            adjust = form,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), StockUiState())

    fun onQueryChange(v: String) { query.value = v }
    fun onFilter(v: StockFilter) { picks.update { it.copy(filter = v) } }

    /**
     * Flips between LOW and ALL; from IN or OUT it goes to LOW.
     */
    fun toggleLow() = picks.update {
        it.copy(filter = if (it.filter == StockFilter.LOW) StockFilter.ALL else StockFilter.LOW)
    }

    fun onCategory(v: String?) { picks.update { it.copy(category = v) } }
    fun onSort(v: StockSort) { picks.update { it.copy(sort = v) } }
    fun sheet(on: Boolean) { picks.update { it.copy(sheet = on) } }

    /**
     * Resets only filter and sort; the category and the sheet flag stay as they were.
     */
    fun clearSheet() = picks.update {
        it.copy(filter = StockFilter.ALL, sort = StockSort.NAME)
    }

}
