package com.evtano.app.ui.screens.tools.store

import com.evtano.app.utils.Fuzzy

/** Everything the store settings screen renders. */
data class StoreUiState(
    val loading: Boolean = true,
    val loaded: Boolean = false,
    val failed: Boolean = false,
    val tab: Int = 0,
    val status: OrderStatus = OrderStatus.ALL,
    val orders: List<OrderRow> = emptyList(),
    val counts: Map<OrderStatus, Int> = emptyMap(),
    val url: String = "",
    val items: List<StoreItem> = emptyList(),
    val form: StoreForm = StoreForm(),
    val dirty: Boolean = false,
    val query: String = "",
    val saving: Boolean = false,
    val slugError: Boolean = false,
) {
    /** Sum of the order counts over all statuses. */
    val allCount: Int get() = counts.values.sum()
    /** Items fuzzy-filtered by the query (by name/code). */
    val shownItems: List<StoreItem>
        get() = Fuzzy.filter(items, query, Int.MAX_VALUE) { listOf(it.name, it.code) }
    /**
     * Counts visible items over all items, ignoring the query: 5 items with 2 ids in form.hidden
     * gives 3, whatever shownItems holds.
     */
    val shownCount: Int get() = items.count { it.id !in form.hidden }
}
