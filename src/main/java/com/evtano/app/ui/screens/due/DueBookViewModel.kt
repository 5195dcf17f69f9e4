package com.evtano.app.ui.screens.due

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.utils.Fuzzy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Due Book: a summary of what customers owe, a fuzzy search across name and phone,
 * status filters, and a list sorted by due amount, then by overdue days.
 * Receiving a payment is delegated to [ReceiveController].
 */
class DueBookViewModel @Inject constructor(
    private val repository: DueRepository,
    @ApplicationContext context: Context,
) : ViewModel() {

    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow(DueFilter.ALL)

    val receive = ReceiveController(repository, viewModelScope, context)

    private val base = combine(query, filter, repository.dues, repository.payments) { q, f, dues, txns ->
        val inFilter = dues.filter { f.accepts(it) }
        // Summary uses every due, not the filtered or searched rows, so totals stay the same
        // whatever filter or query is active.
        val summary = repository.summary(dues, txns)
        val visible = if (q.isBlank()) inFilter
        else Fuzzy.filter(inFilter, q, limit = inFilter.size) { listOf(it.customer.name, it.customer.phone) }
        // Sorting after search replaces fuzzy ranking: largest due first, ties broken by most
        // overdue days.
        val sorted = visible.sortedWith(compareByDescending<DueCustomer> { it.due }.thenByDescending { it.overdueDays })
        DueBookUiState(query = q, filter = f, summary = summary, rows = sorted, allDues = dues, hasAny = dues.isNotEmpty())
    }

    val uiState: StateFlow<DueBookUiState> = combine(base, receive.form, receive.message) { state, form, msg ->
        state.copy(receive = form, message = msg)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DueBookUiState())

    fun onQueryChange(v: String) { query.value = v }
    fun onFilterChange(f: DueFilter) { filter.value = f }

    /** Open receive-payment for a specific customer, by id, from the list. */
    fun openReceive(customerId: String?) {
        // Searching allDues finds customers hidden by the current filter or query; a null or
        // unknown id passes null to open.
        val due = uiState.value.allDues.firstOrNull { it.customer.id == customerId }
        receive.open(due)
    }
    fun pick(id: String) = receive.pick(uiState.value.allDues, id)
    fun save() = receive.save(uiState.value.allDues)
}
