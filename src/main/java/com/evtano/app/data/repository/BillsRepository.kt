/*
 * Turns the invoice repository's stored invoices into display rows and totals those rows for the
 * bills header. The rows flow re-maps the whole list each time the invoice list emits. Callers
 * then pass the rows they collected to summary. The only state kept here is the shared formatter.
 */
package com.evtano.app.data.repository

import com.evtano.app.ui.components.ChipStatus
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Maps stored invoices to bill rows and computes the summary totals. */
@Singleton
class BillsRepository @Inject constructor(
    private val invoices: InvoiceRepository,
) {
    /**
     * Renders day, short English month, year and 12-hour time with AM/PM in English whatever the
     * device locale.
     */
    private val fmt = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)

    /**
     * A blank customer name shows as a dash. The creation time is rendered in the device's current
     * zone. These rows are never estimates.
     */
    val rows: Flow<List<InvoiceSummary>> = invoices.invoices.map { list ->
        list.map { i ->
            InvoiceSummary(
                id = i.id,
                number = i.number,
                customer = i.customerName.ifBlank { "—" },
                dateTime = Instant.ofEpochMilli(i.createdAt)
                    .atZone(ZoneId.systemDefault()).format(fmt),
                amount = i.grandTotal.toDouble(),
                status = when (i.status) {
                    // With no else branch, adding an InvoiceStatus value fails to compile until it
                    // is mapped here.
                    InvoiceStatus.PAID -> ChipStatus.PAID
                    InvoiceStatus.DUE -> ChipStatus.DUE
                    InvoiceStatus.DRAFT -> ChipStatus.DRAFT
                },
                isEstimate = false,
                isGst = i.isGst,
                balance = i.balance.toDouble(),
                date = i.date,
                createdAt = i.createdAt,
            )
        }
    }

    /** Header counts and totals exclude drafts; the due total sums balances. */
    fun summary(rows: List<InvoiceSummary>): BillsSummary {
        val live = rows.filter { it.status != ChipStatus.DRAFT }
        val paid = live.filter { it.status == ChipStatus.PAID }
        // Due sums balances rather than amounts, so a part-paid bill counts only what is still
        // owed.
        val due = live.filter { it.status == ChipStatus.DUE }
        // Example: paid 100, due 300 with balance 120, draft 50 gives total 400 over 2, paid 100
        // over 1, due 120 over 1.
        return BillsSummary(
            totalAmount = live.sumOf { it.amount },
            totalCount = live.size,
            paidAmount = paid.sumOf { it.amount },
            paidCount = paid.size,
            dueAmount = due.sumOf { it.balance },
            dueCount = due.size,
        )
    }
}
