package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.dao.PaymentDao
import com.evtano.app.data.local.dao.PurchaseDao
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/**
 * Payments journal + TDS allocation. Postings go through [BooksWriter]; the client streams the
 * journal and computes the per-bill allocations.
 */
@Singleton
class MoneyRepository @Inject constructor(
    private val payments: PaymentDao,
    private val purchases: PurchaseDao,
    private val invoices: InvoiceDao,
    private val writer: BooksWriter
) {
    fun list(kind: String): Flow<List<PaymentRow>> =
        payments.observeKind(kind).map { rows ->
            rows.map {
                // The stored id loses its leading "p". Integer division of millis by 86,400,000
                // gives the epoch day. An unparseable amount becomes zero.
                PaymentRow(
                    it.id.removePrefix("p"), it.number, it.customerId, it.customerName,
                    it.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO, it.mode,
                    LocalDate.ofEpochDay(it.dateMillis / 86_400_000), it.note, it.allocatedTo
                )
            }
        }

    /** Delete one payment through the books writer. */
    suspend fun delete(id: String) {
        writer.deletePayment(id)
    }

    /** Purchase bills with an outstanding unpaid balance for a supplier, oldest first. */
    suspend fun supplierDue(supplierId: String): List<Pair<String, BigDecimal>> =
        purchases.observeAll().first()
            .filter { it.supplierId == supplierId }
            .sortedWith(compareBy({ it.dateMillis }, { it.createdAt }))
            .mapNotNull {
                // Unparseable totals count as zero. Only bills with a positive balance are
                // returned.
                val due = (it.grandTotal.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    .subtract(it.paidAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                if (due.signum() > 0) it.id to due else null
            }

    /** Unpaid bills of a customer ("IN") or supplier (otherwise), with what's still due on each. */
    suspend fun openBills(kind: String, partyId: String): List<OpenBill> {
        if (kind == "IN") {
            // Unlike the supplier branch, totals here go through the BigDecimal constructor, so a
            // non-numeric value throws instead of counting as zero. Order follows the DAO.
            return invoices.dueForCustomer(partyId).map {
                OpenBill(
                    it.id, it.number, LocalDate.ofEpochDay(it.dateMillis / 86_400_000),
                    BigDecimal(it.grandTotal).subtract(BigDecimal(it.paidAmount)),
                    it.taxable.toBigDecimalOrNull() ?: BigDecimal.ZERO
                )
            }.filter { it.due.signum() > 0 }
        }
        /**
         * Bills are sorted oldest first, with ties broken by creation time.
         */
        return purchases.observeAll().first()
            .filter { it.supplierId == partyId }
            .sortedWith(compareBy({ it.dateMillis }, { it.createdAt }))
            .mapNotNull {
                // Unparseable totals count as zero. Settled or overpaid bills are excluded.
                val due = (it.grandTotal.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                    .subtract(it.paidAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO)
                if (due.signum() > 0) OpenBill(
                    it.id, it.number, LocalDate.ofEpochDay(it.dateMillis / 86_400_000), due,
                    taxable = it.taxable.toBigDecimalOrNull() ?: BigDecimal.ZERO
                ) else null
            }
    }

    /**
     * Fill one TDS deduction across the chosen bills. Each bill gets taxable × [rate] / 100
     * (2 decimals, half-up), capped at [room] for that bill (never below zero).
     * Non-positive fills are dropped.
     */
    fun tdsFor(
        bills: List<OpenBill>,
        rate: BigDecimal,
        room: (OpenBill) -> BigDecimal = { it.due }
    ): Map<String, BigDecimal> {
        // Taxable 1000 at rate 2 gives 20.00; with a room of 15 the bill gets 15. A negative room
        // counts as zero, so that bill is dropped.
        return bills.associate { b ->
            b.id to b.taxable.multiply(rate).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
                .min(room(b).max(BigDecimal.ZERO))
        }.filterValues { it.signum() > 0 }
    }

    /**
     * Record a receipt (IN) / payment (OUT) and allocate it across [bills] in order.
     */
    suspend fun record(
        kind: String,
        partyId: String,
        amount: BigDecimal,
        discount: BigDecimal,
        mode: String,
        date: LocalDate,
        note: String,
        bills: List<OpenBill>,
        /** TDS: (integer code carried into each allocation, rate %). Null when TDS isn't active. */
        tds: Pair<Int, BigDecimal>? = null
    ): String {
        // Allocate bill by bill: cash first (up to the due), then discount (of what the cash
        // left), then TDS (of what cash and discount left).
        var pay = amount
        // Cash fills bills in list order, each up to its due, with a negative amount treated as
        // zero. Every bill gets an entry, even a zero one. The linked map keeps that order for the
        // allocations list. For example, 150 against dues 100 and 80 gives 100, then 50.
        val cashAlloc = LinkedHashMap<String, BigDecimal>().apply {
            bills.forEach {
                val a = it.due.min(pay.max(BigDecimal.ZERO)); pay = pay.subtract(a); put(it.id, a)
            }
        }
        // This is what cash left unpaid on each bill. In the example above it is 0 and 30.
        val remaining = HashMap<String, BigDecimal>().apply {
            bills.forEach { put(it.id, it.due.subtract(cashAlloc[it.id] ?: BigDecimal.ZERO)) }
        }
        var dRoom = discount
        val discAlloc = HashMap<String, BigDecimal>()
        bills.forEach { b ->
            val a = (remaining[b.id] ?: BigDecimal.ZERO).min(dRoom.max(BigDecimal.ZERO))
            if (a.signum() > 0) { discAlloc[b.id] = a; dRoom = dRoom.subtract(a) }
        }
        // Each bill's TDS room is its due minus cash and discount. There is no overall TDS total,
        // so every bill takes its own rate share up to that room.
        val tdsAlloc = tds?.let { (_, rate) ->
            tdsFor(bills, rate) { b ->
                (remaining[b.id] ?: BigDecimal.ZERO).subtract(discAlloc[b.id] ?: BigDecimal.ZERO)
            }
        } ?: emptyMap()
        // A bill stays in the list if it got cash, discount or TDS. So a bill settled only by
        // discount or TDS is still sent, with a zero cash amount.
        val allocations = cashAlloc.filter { (id, amt) ->
            amt.signum() > 0 || (discAlloc[id]?.signum() ?: 0) > 0 || (tdsAlloc[id]?.signum() ?: 0) > 0
        }.map { it.key to it.value }
        return writer.receivePayment(
            partyId = partyId,
            amount = amount,
            mode = mode,
            date = date,
            note = note,
            allocations = allocations,
            type = if (kind == "IN") "payment_in" else "payment_out",
            discounts = discAlloc,
            tds = tds?.let { (code, _) -> tdsAlloc.mapValues { code to it.value } } ?: emptyMap()
        )
    }

    /** FIFO the amount against the supplier's oldest unpaid bills. */
    suspend fun paySupplier(
        supplierId: String,
        amount: BigDecimal,
        mode: String,
        date: LocalDate,
        note: String
    ): String {
        var left = amount
        // Oldest bills are paid first until the amount runs out. Any excess beyond all dues stays
        // unallocated, yet the full amount is still posted.
        val allocs = supplierDue(supplierId).mapNotNull { (id, due) ->
            if (left.signum() <= 0) return@mapNotNull null
            val a = due.min(left); left = left.subtract(a); id to a
        }
        return writer.receivePayment(
            partyId = supplierId,
            amount = amount,
            mode = mode,
            date = date,
            note = note,
            allocations = allocs,
            type = "payment_out"
        )
    }

    /**
     * Cash & Bank totals + the selected account's running ledger — one server snapshot.
     */
    suspend fun cashBank(account: String?, from: LocalDate, to: LocalDate): CashBank {
        val j = writer.accounts(account, from, to)
        /**
         * A missing or non-numeric value reads as zero.
         */
        fun dec(o: JSONObject, key: String) = o.optString(key, "0").toBigDecimalOrNull() ?: BigDecimal.ZERO
        /**
         * A missing key or a JSON null both give an empty string.
         */
        fun str(o: JSONObject, key: String) = if (o.isNull(key)) "" else o.optString(key, "")

        /**
         * A missing array is read as an empty list.
         */
        val accountsArr = j.optJSONArray("accounts") ?: JSONArray()
        val accounts = (0 until accountsArr.length()).map { i ->
            val o = accountsArr.getJSONObject(i)
            MoneyAccount(
                str(o, "id"), str(o, "name"), str(o, "type"), dec(o, "balance"),
                str(o, "bank_name"), str(o, "account_number")
            )
        }
        val rowsArr = j.optJSONArray("ledger") ?: JSONArray()
        val rows = (0 until rowsArr.length()).map { i ->
            val o = rowsArr.getJSONObject(i)
            LedgerRow(
                str(o, "date"), str(o, "type"), str(o, "number"), str(o, "party"), str(o, "mode"),
                dec(o, "paid"), dec(o, "received"), dec(o, "balance")
            )
        }
        /**
         * A missing or null "selected" comes back as an empty string, not null.
         */
        return CashBank(accounts, dec(j, "unlinked_balance"), dec(j, "total"), str(j, "selected"),
            rows, dec(j, "paid"), dec(j, "received"))
    }

    /** Adjust an account's balance by [amount] (added when [add] is set) on [date]. */
    suspend fun adjust(
        accountId: String,
        add: Boolean,
        amount: BigDecimal,
        date: LocalDate,
        remarks: String
    ) {
        writer.adjustAccount(accountId, add, amount, date, remarks)
    }
}
