/*
 * Derives receivables from the invoice ledger and records incoming payments. The `dues` and
 * `ledger` flows recombine the invoice, payment and customer streams whenever any of them emits,
 * so balances and ageing are recomputed from current data rather than stored. `summary` folds an
 * already-emitted dues list and a payment list into headline totals. `receive` reads the
 * customer's due invoices from the DAO, plans how the amount is split across them, hands that plan
 * to the books writer, and then looks up the resulting journal row.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.CustomerDao
import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.dao.PaymentDao
import com.evtano.app.data.local.entities.PaymentEntity
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Receivable & payment management built on existing data — outstanding dues are derived from
 * the invoice ledger ([InvoiceStatus.DUE] invoices carry `dueDate`s, `paidAmount` and `balance`);
 * nothing extra is persisted for "overdue". Payments are journalled in `payments`.
 *
 * Receiving money goes through [BooksWriter.receivePayment] with a per-invoice allocation plan.
 */
@Singleton
class DueRepository @Inject constructor(
    private val invoiceDao: InvoiceDao,
    private val paymentDao: PaymentDao,
    private val customerDao: CustomerDao,
    private val invoices: InvoiceRepository,
    private val writer: BooksWriter,
) {

    /**
     * Each entity's `dateMillis` becomes a date by whole-day division, so the day boundary is UTC
     * midnight and not the device's zone that `timeOf` uses.
     */
    val payments: Flow<List<Payment>> =
        paymentDao.observeAll().map { list -> list.map { it.toModel() } }

    /** Customers with a credit history, with their outstanding balance and ageing. */
    val dues: Flow<List<DueCustomer>> =
        combine(invoices.invoices, customerDao.observeByKind("CUSTOMER")) {
            // "today" is taken per emission, so ageing only advances when one of the combined
            // flows emits again.
            allInvoices, customerEntities ->
            val today = LocalDate.now()
            // Drafts and invoices without a customer never count towards any customer's history.
            val byCustomer = allInvoices
                .filter { it.status != InvoiceStatus.DRAFT && it.customerId != null }
                .groupBy { it.customerId!! }

            // Customers with no non-draft invoice are dropped before any further checks.
            customerEntities.mapNotNull { entity ->
                val mine = byCustomer[entity.id] ?: return@mapNotNull null
                val dueInvoices = mine.filter { it.status == InvoiceStatus.DUE }
                // Not credit if there are no open due invoices AND no DUE-mode collection at all.
                val touchedDue = mine.any {
                    // A customer with no open DUE invoice still qualifies if some invoice had
                    // money collected in payment mode "DUE"; such a customer ends up with status
                    // PAID.
                    it.status == InvoiceStatus.DUE ||
                        (it.paidAmount.signum() > 0 && it.paymentMode == "DUE")
                }
                // Cash-only customers are excluded here, so the list holds only customers who have
                // used credit.
                if (dueInvoices.isEmpty() && !touchedDue) return@mapNotNull null

                // All three totals cover only the currently open DUE invoices; settled invoices
                // add nothing to `due`, `paidOfDue` or `totalOfDue`.
                val due = dueInvoices.fold(BigDecimal.ZERO) { a, i -> a + i.balance }
                val paid = dueInvoices.fold(BigDecimal.ZERO) { a, i -> a + i.paidAmount }
                val total = dueInvoices.fold(BigDecimal.ZERO) { a, i -> a + i.grandTotal }
                val oldest = dueInvoices.minOfOrNull { it.dueDate }
                // Ageing is counted from the earliest due date. For example, a due date three days
                // before today gives 3 and a due date tomorrow gives -1; with no open invoice it
                // is 0.
                val days = oldest?.let { today.toEpochDay() - it.toEpochDay() } ?: 0L
                // Branch order matters: an empty open set is PAID before `days` is read. A past
                // due date is OVERDUE even if partly paid, and PARTIAL or DUE only apply to due
                // dates still in the future.
                val status = when {
                    dueInvoices.isEmpty() -> DueStatus.PAID
                    days > 0 -> DueStatus.OVERDUE
                    days == 0L -> DueStatus.DUE_TODAY
                    paid.signum() > 0 -> DueStatus.PARTIAL
                    else -> DueStatus.DUE
                }
                // `lastBill` looks at every non-draft invoice, including paid ones, while
                // `dueDate` is the oldest open due date. Negative ageing is reported as 0 overdue
                // days.
                DueCustomer(
                    customer = entity.toModel(),
                    due = due,
                    paidOfDue = paid,
                    totalOfDue = total,
                    lastBill = mine.maxOfOrNull { it.date },
                    dueDate = oldest,
                    status = status,
                    overdueDays = days.coerceAtLeast(0),
                )
            }
        }

    /**
     * Only customers with a positive `due` count towards the total, the customer count and the
     * overdue count. A PAID entry with zero due is therefore ignored.
     */
    fun summary(dues: List<DueCustomer>, payments: List<Payment>): DueSummary {
        val today = LocalDate.now()
        val open = dues.filter { it.due.signum() > 0 }
        // Today's collections match on the payment's date only, regardless of which customers are
        // in `dues`.
        val todays = payments.filter { it.date == today }
        return DueSummary(
            totalDue = open.fold(BigDecimal.ZERO) { a, d -> a + d.due },
            dueCustomers = open.size,
            collectedToday = todays.fold(BigDecimal.ZERO) { a, p -> a + p.amount },
            paymentsToday = todays.size,
            overdueCustomers = open.count { it.status == DueStatus.OVERDUE },
        )
    }

    /** One customer's chronological history (sales + collections). */
    fun ledger(customerId: String): Flow<CustomerLedger?> =
        combine(invoices.invoices, payments, customerDao.observeByKind("CUSTOMER")) {
            allInvoices, allPayments, customerEntities ->
            val customer = customerEntities.firstOrNull { it.id == customerId }?.toModel() ?: return@combine null
            val mine = allInvoices.filter { it.customerId == customerId && it.status != InvoiceStatus.DRAFT }
            val myPayments = allPayments.filter { it.customerId == customerId }
            val openDue = mine.filter { it.status == InvoiceStatus.DUE }

            // Invoice and payment rows get "i" and "p" prefixed ids so that they cannot clash in
            // one list. They are merged and sorted newest first by creation time.
            val entries = buildList {
                mine.forEach { inv ->
                    add(
                        LedgerEntry(
                            id = "i${inv.id}",
                            invoiceId = inv.id,
                            kind = LedgerEntry.Kind.SALE,
                            title = "Invoice #${inv.number}",
                            subtitle = if (inv.status == InvoiceStatus.DUE && inv.paidAmount.signum() > 0)
                                "Sale · Paid ${IndianCurrency.format(inv.paidAmount.toDouble())}"
                            else "Sale",
                            amount = inv.grandTotal,
                            status = inv.status,
                            partial = inv.status == InvoiceStatus.DUE && inv.paidAmount.signum() > 0,
                            createdAt = inv.createdAt,
                        ),
                    )
                }
                myPayments.forEach { p ->
                    add(
                        LedgerEntry(
                            id = "p${p.id}",
                            invoiceId = null,
                            kind = LedgerEntry.Kind.PAYMENT,
                            title = "Payment Received",
                            subtitle = "Received via ${p.mode}" +
                                if (p.allocatedTo.isBlank()) "" else " · ${p.allocatedTo}",
                            amount = p.amount,
                            status = null,
                            partial = false,
                            createdAt = p.createdAt,
                        ),
                    )
                }
            }.sortedByDescending { it.createdAt }

            // `totalPaid` sums the paid amounts of every non-draft invoice, while `due`, `dueDate`
            // and `dueBills` cover only open DUE invoices.
            CustomerLedger(
                customer = customer,
                totalSale = mine.fold(BigDecimal.ZERO) { a, i -> a + i.grandTotal },
                totalPaid = mine.fold(BigDecimal.ZERO) { a, i -> a + i.paidAmount },
                due = openDue.fold(BigDecimal.ZERO) { a, i -> a + i.balance },
                dueDate = openDue.minOfOrNull { it.dueDate },
                dueBills = openDue.size,
                entries = entries,
            )
        }

    /**
     * Receive [amount] from [customer], allocating it across the customer's due invoices in the
     * order the DAO returns them. Returns the recorded [Payment], or null if nothing could be applied.
     */
    suspend fun receive(customer: Customer, amount: BigDecimal, mode: String, date: LocalDate, note: String): Payment? {
        // Zero or negative amounts are rejected before any DAO access.
        if (amount.signum() <= 0) return null
        // Allocation plan from the current due invoices.
        val openInvoices = invoiceDao.dueForCustomer(customer.id)
        val allocations = mutableListOf<Pair<String, BigDecimal>>()
        val numbers = mutableListOf<Any?>()
        var remaining = amount
        // Allocation is greedy in DAO order. For example, 1500 against balances of 1000 and 800
        // applies 1000 and then 500, and the loop stops once nothing remains.
        for (inv in openInvoices) {
            if (remaining.signum() <= 0) break
            val grand = BigDecimal(inv.grandTotal)
            val balance = grand.subtract(BigDecimal(inv.paidAmount))
            // Invoices already fully paid or overpaid are skipped rather than given a zero
            // allocation.
            if (balance.signum() <= 0) continue
            val applied = remaining.min(balance)
            BigDecimal(inv.paidAmount).add(applied).compareTo(BigDecimal(inv.grandTotal))
            allocations += inv.id to applied
            numbers += inv.number
            remaining -= applied
        }
        // Any excess is not recorded. For example, 3000 against balances of 1000 and 800 receives
        // only 1800.
        val received = amount.subtract(remaining)
        // With no open balance to apply against, nothing is written and null is returned.
        if (received.signum() <= 0) return null

        val note0 = note.trim()
        // The trimmed note is used both for the writer and for the fallback model, so the two
        // always agree.
        val paymentId = writer.receivePayment(customer.id, received, mode, date, note0, allocations)
        // Re-read the journal row; fall back to a locally built Payment if it isn't there yet.
        val saved = paymentDao.observeAll().first().firstOrNull { it.id == "p$paymentId" }
        return saved?.toModel() ?: Payment(
            id = "p$paymentId",
            customerId = customer.id,
            customerName = customer.name,
            amount = received,
            mode = mode,
            date = date,
            note = note0,
            allocatedTo = numbers.joinToString(", "),
            createdAt = System.currentTimeMillis(),
        )
    }

    // ---- mapping ----
    private fun PaymentEntity.toModel() = Payment(
        id = id,
        customerId = customerId,
        customerName = customerName,
        amount = BigDecimal(amount),
        mode = mode,
        date = LocalDate.ofEpochDay(dateMillis / 86_400_000L),
        note = note,
        allocatedTo = allocatedTo,
        createdAt = createdAt,
    )

    /**
     * `timeOf` converts using the device's default zone, unlike the UTC day split used for payment
     * dates.
     */
    companion object {
        /** Local wall-clock date-time for an epoch-millis timestamp. */
        fun timeOf(createdAt: Long): LocalDateTime =
            Instant.ofEpochMilli(createdAt).atZone(ZoneId.systemDefault()).toLocalDateTime()
    }
}
