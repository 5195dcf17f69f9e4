/*
 * Immutable snapshot of one report: the period with its from and to dates, four Kpi values, chart,
 * product and mode lists, and BigDecimal totals.
 */
package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/**
 * The best-category pair, its percentage and highestDue are nullable, and the four record lists
 * default to empty when not supplied.
 */
data class ReportData(
    val period: ReportPeriod,
    val from: LocalDate,
    val to: LocalDate,
    val sales: Kpi,
    val profit: Kpi,
    val expense: Kpi,
    val purchase: Kpi,
    val bars: List<ChartBar>,
    val topProducts: List<TopProduct>,
    val modes: List<ModeShare>,
    val salesTotal: BigDecimal,
    val bestCategory: Pair<String, BigDecimal>?,
    val bestCategoryPct: BigDecimal?,
    val highestDue: DueCustomer?,
    val billCount: Int,
    val invoices: List<Invoice> = emptyList(),
    val purchaseList: List<Purchase> = emptyList(),
    val expenseList: List<Expense> = emptyList(),
    val products: List<Product> = emptyList(),
)
