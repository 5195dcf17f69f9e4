/*
 * Holds the expenses screen's state in one immutable value: search text, filter and category, the
 * summary, the rows list with its filtered total, an optional open form and an optional message
 * number.
 */
package com.evtano.app.ui.screens.expenses

import com.evtano.app.data.repository.Expense
import com.evtano.app.data.repository.ExpenseSummary
import java.math.BigDecimal

/**
 * With the defaults, the screen is empty: no category or form is set, and every total and count is
 * zero.
 */
data class ExpensesUiState(
    val query: String = "",
    val filter: ExpenseFilter = ExpenseFilter.ALL,
    val category: String? = null,
    val summary: ExpenseSummary = ExpenseSummary(BigDecimal.ZERO, 0, BigDecimal.ZERO, 0, BigDecimal.ZERO),
    val rows: List<Expense> = emptyList(),
    val filteredTotal: BigDecimal = BigDecimal.ZERO,
    val hasAny: Boolean = false,
    val form: ExpenseForm? = null,
    val message: Int? = null,
)
