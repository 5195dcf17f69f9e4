/*
 * Merges the live invoice, product and purchase-bill streams into one stream of DashboardData.
 * Every emission from any source rebuilds all totals and the recent list from scratch. Through
 * `combine`, nothing is emitted until each source has emitted at least once. Money values are
 * summed as Double.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.local.dao.PurchaseDao
import com.evtano.app.ui.components.ChipStatus
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Live dashboard summary derived from invoices, stock and purchases. */
@Singleton
class DashboardRepository @Inject constructor(
    invoices: InvoiceRepository,
    stock: StockRepository,
    purchases: PurchaseDao,
) {

    /**
     * Uses a 12-hour clock with an AM/PM marker. Locale.ENGLISH keeps month names and the marker
     * in English whatever the device locale.
     */
    private val fmt = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)

    /** Emits a fresh summary whenever invoices, products or purchases change. */
    val data: Flow<DashboardData> =
        combine(invoices.invoices, stock.products, purchases.observeAll()) { inv, items, bills ->
            val today = LocalDate.now()

            // Drafts are left out of the sale and tax totals. "Today" comes from the device's
            // default time zone.
            val todaySale = inv.filter { it.status != InvoiceStatus.DRAFT }
                .filter { it.date == today }.sumOf { it.grandTotal.toDouble() }
            // Only the balance of invoices in DUE status counts here.
            val customerDue = inv.filter { it.status == InvoiceStatus.DUE }.sumOf { it.balance.toDouble() }
            // Every status other than IN_STOCK counts as low stock.
            val lowStock = items.count { it.stockStatus() != StockStatus.IN_STOCK }

            val monthTax = inv.filter { it.status != InvoiceStatus.DRAFT }
                .filter { it.date.year == today.year && it.date.month == today.month }
                .sumOf { (it.cgst + it.sgst + it.igst).toDouble() }

            // Purchase amounts are strings, and an unparsable one counts as zero. An overpaid bill
            // is clamped to zero, so total "500" with paid "600" adds 0, not -100.
            val supplierDue = bills.sumOf {
                ((it.grandTotal.toDoubleOrNull() ?: 0.0) - (it.paidAmount.toDoubleOrNull() ?: 0.0)).coerceAtLeast(0.0)
            }
            // Negative stock is treated as zero before it is multiplied by the purchase price.
            val stockValue = items.sumOf { it.currentStock.max(BigDecimal.ZERO).multiply(it.purchasePrice).toDouble() }
            // Gives the Monday of the current week, so on a Sunday this goes back six days.
            val weekStart = today.with(DayOfWeek.MONDAY)
            val weekSale = inv.filter { it.status != InvoiceStatus.DRAFT && !it.date.isBefore(weekStart) }
                .sumOf { it.grandTotal.toDouble() }

            val summary = DashboardSummary(todaySale, customerDue, lowStock, monthTax, supplierDue, stockValue, weekSale)

            // Takes the first three invoices in the order the invoice stream supplies.
            val recent = inv.take(3).map {
                val status = when (it.status) {
                    InvoiceStatus.PAID -> ChipStatus.PAID
                    InvoiceStatus.DUE -> ChipStatus.DUE
                    InvoiceStatus.DRAFT -> ChipStatus.DRAFT
                }
                // A blank customer name falls back to the invoice number. Due invoices are tagged
                // as customer activity.
                RecentActivity(
                    id = it.id,
                    title = it.customerName.ifBlank { "Invoice #${it.number}" },
                    dateTime = "${it.number}  ·  ${Instant.ofEpochMilli(it.createdAt).atZone(ZoneId.systemDefault()).format(fmt)}",
                    amount = it.grandTotal.toDouble(),
                    status = status,
                    kind = if (it.status == InvoiceStatus.DUE) ActivityKind.CUSTOMER else ActivityKind.INVOICE,
                )
            }
            DashboardData(summary, recent)
        }
}
