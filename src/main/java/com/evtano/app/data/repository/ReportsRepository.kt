/*
 * Builds a report for one period from live data: invoices, invoice lines, purchases, expenses,
 * products and dues are merged into one snapshot, and each new snapshot is aggregated again from
 * scratch. books merges the sources, report pairs the snapshot with the requested period, and
 * build uses range to find the current window, derives a previous window, then computes KPIs,
 * chart bars, top products, payment split, category mix and the largest due. Dates are read from
 * LocalDate.now() on every build, so the window follows the clock.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.entities.InvoiceLineEntity
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.DayOfWeek
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Reports & Analytics numbers for any period. Pure aggregation over
 * invoices + purchases + expenses + products + dues. Revenue/profit
 * EXCLUDE drafts; profit uses "mapped profit" (invoice taxable − purchase
 * cost for mapped lines). Period comparisons use the previous month/year
 * for MONTH/YEAR, otherwise an equal-length window immediately before the
 * current one.
 */
@Singleton
class ReportsRepository @Inject constructor(
    private val invoices: InvoiceRepository,
    private val invoiceDao: InvoiceDao,
    private val purchases: PurchaseRepository,
    private val expenses: ExpenseRepository,
    private val stock: SaleRepository,
    private val dues: DueRepository,
) {
    /**
     * Snapshot of every source. dues starts empty and is filled by the second combine in books.
     */
    private data class Books(
        val inv: List<Invoice>,
        val lines: List<InvoiceLineEntity>,
        val pur: List<Purchase>,
        val exp: List<Expense>,
        val products: List<Product>,
        val dues: List<DueCustomer>,
    )

    /**
     * The typed combine takes at most five flows, so dues is joined by a second combine and copy.
     * Nothing is emitted until every source has emitted at least once.
     */
    private val books: Flow<Books> = combine(
        invoices.invoices,
        invoiceDao.observeAllLines(),
        purchases.purchases,
        expenses.expenses,
        stock.products,
    ) { inv, lines, pur, exp, products -> Books(inv, lines, pur, exp, products, emptyList()) }
        .combine(dues.dues) { b, due -> b.copy(dues = due) }

    /**
     * flowOf emits a single value, so later emissions come only from changes in books. The period
     * stays fixed for each collection.
     */
    fun report(period: ReportPeriod): Flow<ReportData> =
        combine(books, flowOf(period)) { b, p -> build(b, p) }

    private fun build(b: Books, period: ReportPeriod): ReportData {
        val today = LocalDate.now()
        val (from, to) = range(period, today)
        // Previous window: the preceding month/year, otherwise the same length right before.
        val days = java.time.temporal.ChronoUnit.DAYS.between(from, to) + 1
        // Example for WEEK with a Mon 2 to Sun 8 window: days is 7, prevTo is Sun 1 and prevFrom
        // is the Monday six days before it. For TODAY the previous window is yesterday alone.
        val prevTo = from.minusDays(1)
        val prevFrom = when (period) {
            // For MONTH, subtracting from the 1st gives the 1st of the previous month, and prevTo
            // ends it on that month's last day.
            ReportPeriod.MONTH -> from.minusMonths(1)
            ReportPeriod.YEAR -> from.minusYears(1)
            else -> prevTo.minusDays(days - 1)
        }

        // Every status except DRAFT counts toward revenue.
        val salesAll = b.inv.filter { it.status != InvoiceStatus.DRAFT }
        val curSales = salesAll.between(from, to)
        val prevSales = salesAll.between(prevFrom, prevTo)

        // Cost uses each product's current purchasePrice, not the price at the time of sale.
        val cost = b.products.associate { it.id to it.purchasePrice }
        val linesByInv = b.lines.groupBy { it.invoiceId }

        // Profit is taxable minus qty × unit cost per line. Lines with a null productId, or a
        // product missing from cost, add no cost. Example: taxable 500 with 2 units at 120 gives
        // 260.
        fun profitOf(sales: List<Invoice>): BigDecimal =
            sales.fold(BigDecimal.ZERO) { acc, inv ->
                val c = (linesByInv[inv.id] ?: emptyList())
                    .fold(BigDecimal.ZERO) { s, l ->
                        s + BigDecimal(l.qty) *
                            (l.productId?.let { cost[it] } ?: BigDecimal.ZERO)
                    }
                acc + (inv.taxable - c)
            }

        val curExp = b.exp.between(from, to)
            .fold(BigDecimal.ZERO) { a, e -> a + e.amount }
        val prevExp = b.exp.between(prevFrom, prevTo)
            .fold(BigDecimal.ZERO) { a, e -> a + e.amount }
        val curPur = b.pur.between(from, to)
            .fold(BigDecimal.ZERO) { a, p -> a + p.grandTotal }
        val prevPur = b.pur.between(prevFrom, prevTo)
            .fold(BigDecimal.ZERO) { a, p -> a + p.grandTotal }

        // Sales trend bars
        val trend: List<ChartBar> = when (period) {
            // Each bucket covers hours from its start up to the next start. Bucket 6am counts
            // hours 6–8, and the last bucket (9pm) takes 24 as next, so it counts hours 21–23. The
            // hour comes from createdAt, not date.
            ReportPeriod.TODAY -> listOf(
                0 to "12am", 6 to "6am", 9 to "9am", 12 to "12pm",
                15 to "3pm", 18 to "6pm", 21 to "9pm",
            ).mapIndexed { i, (h, label) ->
                val next = listOf(0 to "", 6 to "", 9 to "", 12 to "", 15 to "",
                    18 to "", 21 to "", 24 to "").getOrNull(i + 1)?.first ?: 24
                ChartBar(label, curSales.filter {
                    val t = DueRepository.timeOf(it.createdAt).hour
                    t in h until next
                }.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal })
            }
            // There are seven bars, Monday to Sunday from the window start, and each sums invoices
            // whose date equals that day.
            ReportPeriod.WEEK -> (0..6).map { d ->
                val day = from.plusDays(d.toLong())
                ChartBar(
                    day.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH),
                    curSales.filter { it.date == day }.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal },
                )
            }
            // Week bands are cut to the month length. In a 28-day month 29..31 is dropped, and in
            // a 30-day month its label reads "29–30".
            ReportPeriod.MONTH -> listOf(1..7, 8..14, 15..21, 22..28, 29..31)
                .filter { it.first <= to.lengthOfMonth() }.map { wk ->
                ChartBar("${wk.first}–${minOf(wk.last, to.lengthOfMonth())}",
                    curSales.filter { it.date.dayOfMonth in wk }.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal })
            }
            // There is one bar per calendar month, and invoices are matched by monthValue only.
            ReportPeriod.YEAR -> (1..12).map { m ->
                ChartBar(
                    java.time.Month.of(m).getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.ENGLISH),
                    curSales.filter { it.date.monthValue == m }.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal },
                )
            }
        }

        // Top products (from real bills)
        val lines = curSales.flatMap { linesByInv[it.id] ?: emptyList() }
        // Lines are grouped by productId, or by name when productId is null. The displayed name
        // comes from the group's first line, and the five largest lineTotal sums are kept.
        val top = lines.groupBy { it.productId ?: it.name }
            .map { (_, l) ->
                TopProduct(
                    name = l.first().name,
                    amount = l.fold(BigDecimal.ZERO) { a, x -> a + BigDecimal(x.lineTotal) },
                    qty = l.fold(BigDecimal.ZERO) { a, x -> a + BigDecimal(x.qty) },
                )
            }.sortedByDescending { it.amount }.take(5)

        // Payment split
        val total = curSales.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal }
        // A blank paymentMode is counted as "DUE". The share is a percentage to one decimal with
        // HALF_UP, so 250 of 1000 gives 25.0, and it is zero when total is zero.
        val split = curSales.groupBy { it.paymentMode.ifBlank { "DUE" } }
            .map { (mode, l) ->
                val amt = l.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal }
                ModeShare(
                    mode, amt,
                    if (total.signum() == 0) BigDecimal.ZERO
                    else amt.multiply(BigDecimal(100)).divide(total, 1, RoundingMode.HALF_UP),
                )
            }.sortedByDescending { it.amount }

        // Category mix — product category → map lines; "Uncategorised" else.
        val catOf = b.products.associate { it.id to it.category.ifBlank { "Uncategorised" } }
        // Lines with no productId, an unknown product or a blank category all land in
        // "Uncategorised".
        val catTotals = lines.groupBy { catOf[it.productId] ?: "Uncategorised" }
            .mapValues { it.value.fold(BigDecimal.ZERO) { a, x -> a + BigDecimal(x.lineTotal) } }
        // This is null when the period has no lines, and then bestCategory and its percentage are
        // null too.
        val topCat = catTotals.maxByOrNull { it.value }?.let { it.key to it.value }
        val catSum = catTotals.values.fold(BigDecimal.ZERO) { a, v -> a + v }
        // This gives the best category's share of all category totals. It is null if those totals
        // sum to zero.
        val topCatShare = topCat?.let {
            if (catSum.signum() == 0) null
            else it.second.multiply(BigDecimal(100)).divide(catSum, 1, RoundingMode.HALF_UP)
        }

        // Only customers with a positive due are considered. The result is null when none qualify.
        val topDue = b.dues.filter { it.due.signum() > 0 }.maxByOrNull { it.due }

        // The lists in the report are restricted to the current window, but products is the full
        // catalogue.
        return ReportData(
            period = period, from = from, to = to,
            sales = Kpi(total, prevSales.fold(BigDecimal.ZERO) { a, x -> a + x.grandTotal }),
            profit = Kpi(profitOf(curSales), profitOf(prevSales)),
            expense = Kpi(curExp, prevExp),
            purchase = Kpi(curPur, prevPur),
            bars = trend,
            topProducts = top,
            modes = split,
            salesTotal = total,
            bestCategory = topCat,
            bestCategoryPct = topCatShare,
            highestDue = topDue,
            billCount = curSales.size,
            invoices = curSales,
            purchaseList = b.pur.between(from, to),
            expenseList = b.exp.between(from, to),
            products = b.products,
        )
    }

    /**
     * Both ends of the range are inclusive.
     */
    private fun List<Invoice>.between(a: LocalDate, b: LocalDate) =
        filter { it.date >= a && it.date <= b }
    /**
     * The three between extensions erase to the same JVM signature on List, so distinct JvmNames
     * keep them from clashing.
     */
    @JvmName("purchasesBetween")
    private fun List<Purchase>.between(a: LocalDate, b: LocalDate) =
        filter { it.date >= a && it.date <= b }
    @JvmName("expensesBetween")
    private fun List<Expense>.between(a: LocalDate, b: LocalDate) =
        filter { it.date >= a && it.date <= b }

    /**
     * WEEK moves to Monday of the same ISO week, which on a Sunday means six days back. MONTH ends
     * on its last day, and YEAR ends on December 31.
     */
    private fun range(p: ReportPeriod, today: LocalDate): Pair<LocalDate, LocalDate> = when (p) {
        ReportPeriod.TODAY -> today to today
        ReportPeriod.WEEK -> {
            val from = today.with(DayOfWeek.MONDAY); from to from.plusDays(6)
        }
        ReportPeriod.MONTH -> {
            val from = today.withDayOfMonth(1); from to from.plusMonths(1).minusDays(1)
        }
        ReportPeriod.YEAR -> {
            val from = today.withDayOfYear(1); from to from.plusYears(1).minusDays(1)
        }
    }
}
