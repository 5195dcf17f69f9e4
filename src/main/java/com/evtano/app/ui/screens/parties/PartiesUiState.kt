package com.evtano.app.ui.screens.parties

import com.evtano.app.ui.screens.sale.CustomerForm
import java.math.BigDecimal

/** UI state for the customer / supplier list screen. */
data class PartiesUiState(
    val isSupplier: Boolean = false,
    val query: String = "",
    val filter: PartyFilter = PartyFilter.ALL,
    val rows: List<PartyRow> = emptyList(),
    val totalParties: Int = 0,
    /** How many parties carry an outstanding balance. */
    val withDue: Int = 0,
    val totalDue: BigDecimal = BigDecimal.ZERO,
    val hasAny: Boolean = false,
    val form: CustomerForm? = null,
    val message: String? = null,
)
