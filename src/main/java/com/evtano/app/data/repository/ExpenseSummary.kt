/*
 * Holds the totals and counts that ExpenseRepository.summary computes for today, this month and
 * last month.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal

data class ExpenseSummary(
    val today: BigDecimal,
    val todayCount: Int,
    val month: BigDecimal,
    val monthCount: Int,
    val lastMonth: BigDecimal,
)
