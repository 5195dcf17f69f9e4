package com.evtano.app.ui.screens.returns

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.PurchaseRepository
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.utils.Fuzzy
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** Only parties that HAVE bills for the chosen return kind can be picked. */
@HiltViewModel
class ReturnPickViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    sale: SaleRepository,
    invoices: InvoiceRepository,
    purchases: PurchaseRepository,
) : ViewModel() {

    // --- INPUTS (the screen feeds the route arg, query, pick) -----------

    private val kind: ReturnKind =
        if (savedStateHandle.get<String>("kind") == "PURCHASE")
            /**
             * Any value other than "PURCHASE", including a missing route arg, falls back to SALE.
             */
            ReturnKind.PURCHASE else ReturnKind.SALE

    private val query = MutableStateFlow("")
    private val picked = MutableStateFlow<PickParty?>(null)

    // --- DATA SOURCES ----------------------------------------------------

    // The bills grouped by party id, regrouped only when the bills change
    // (not on every query emit). Typed so the two flow families align
    // for `combine`.
    private val billsByParty: Flow<Map<String, List<PickBill>>> =
        if (kind == ReturnKind.SALE) {
            // Invoices without a customer id are dropped, so they never appear under any party.
            invoices.invoices.map { inv ->
                inv.filter { it.customerId != null }
                    .groupBy { it.customerId!! }
                    .mapValues { (_, list) ->
                        list.map { PickBill(it.id, it.number, it.date, it.grandTotal.toDouble()) }
                    }
            }
        } else {
            // Purchases without a supplier id are dropped the same way.
            purchases.purchases.map { buy ->
                buy.filter { it.supplierId != null }
                    .groupBy { it.supplierId!! }
                    .mapValues { (_, list) ->
                        list.map { PickBill(it.id, it.number, it.date, it.grandTotal.toDouble()) }
                    }
            }
        }

    /**
     * State derives from the people list, the bills-by-party map and the
     * inputs: the parties that have bills, fuzzy-filtered by the query,
     * plus the picked party's bills sorted newest first.
     */
    val state: StateFlow<ReturnPickState> = combine(
        if (kind == ReturnKind.SALE) sale.customers else sale.suppliers,
        billsByParty,
        query,
        picked,
    ) { people, byParty, q, party ->
        val all = people.mapNotNull { p ->
            byParty[p.id]?.let { bills ->
                PickParty(p.id, p.name, p.phone, bills.size)
            }
        }
        // Parties without bills were already dropped, so the search only ranks pickable parties,
        // matching on name and phone.
        val parties = Fuzzy.filter(all, q, 30) { pp ->
            listOf(pp.name, pp.phone)
        }
        // Bills are looked up again by the picked party's id, so the list follows bill changes. A
        // null pick or a party with no bills left gives an empty list. Equal dates are ordered by
        // number, descending.
        val billsForParty = party?.let { pp ->
            byParty[pp.id].orEmpty()
                .sortedWith(
                    compareByDescending<PickBill> { it.date }.thenByDescending { it.number },
                )
        }.orEmpty()
        ReturnPickState(kind, q, party, parties, billsForParty)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ReturnPickState(kind),
    )

    // --- INPUT APPLIERS (the screen calls these from event handlers) ---

    fun query(q: String) { query.value = q }
    /**
     * Passing null clears the pick, which empties the bill list.
     */
    fun pick(p: PickParty?) { picked.value = p }
}
