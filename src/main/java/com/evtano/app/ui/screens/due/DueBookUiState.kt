package com.evtano.app.ui.screens.due

import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.DueSummary
import java.math.BigDecimal

/** Everything the Due Book screen renders in one observable value. */
data class DueBookUiState(
    val query: String = "",
    val filter: DueFilter = DueFilter.ALL,
    val summary: DueSummary = DueSummary(BigDecimal.ZERO, 0, BigDecimal.ZERO, 0, 0),
    val rows: List<DueCustomer> = emptyList(),
    /** Every due customer, unfiltered — feeds the receive customer picker. */
    val allDues: List<DueCustomer> = emptyList(),
    val hasAny: Boolean = false,
    val receive: ReceiveForm? = null,
    val message: String? = null,
)
