/*
 * Exposes stored purchases with their line items as reactive streams, sends creates, updates,
 * cancels and deletes through the books writer, and derives dashboard totals from a purchase list.
 * Reads join purchase headers and lines from the DAO into models. After a save or update, the
 * record is read back from the DAO. The mapping helpers convert between entities and models:
 * entities keep amounts as plain decimal strings and dates as epoch milliseconds, while models use
 * BigDecimal and LocalDate.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.local.dao.ProductDao
import com.evtano.app.data.local.dao.PurchaseDao
import com.evtano.app.utils.TaxSettings
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first

@Singleton
class PurchaseRepository @Inject constructor(
    private val dao: PurchaseDao,
    private val productDao: ProductDao,
    private val settings: TaxSettings,
    private val writer: com.evtano.app.data.books.BooksWriter,
) {
    /**
     * Re-emits whenever either the header or line stream emits. Lines are grouped by purchaseId
     * once, so a purchase with no lines gets an empty list, not null.
     */
    val purchases: Flow<List<Purchase>> =
        combine(dao.observeAll(), dao.observeAllLines()) { purchases, lines ->
            val byPurchase = lines.groupBy { it.purchaseId }
            purchases.map { p ->
                p.toModel().copy(lines = byPurchase[p.id].orEmpty().map { it.toModel() })
            }
        }

    /**
     * Emits null while the header row is absent, even if line rows exist for the id.
     */
    fun observe(id: String): Flow<Purchase?> =
        combine(dao.observeOne(id), dao.observeLines(id)) { purchase, lines ->
            purchase?.toModel()?.copy(lines = lines.map { it.toModel() })
        }

    /**
     * A null from nextInSeries becomes an empty string rather than an error.
     */
    suspend fun nextNumber(): String = nextInSeries(dao.lastNumber()).orEmpty()

    suspend fun cancel(id: String, reason: String = "") {
        writer.cancelPurchase(id, reason)
    }

    suspend fun delete(id: String) {
        writer.deletePurchase(id)
    }

    // Transaction details for a purchase as JSON.
    suspend fun detail(id: String): org.json.JSONObject = writer.transaction(id)

    /** Creates the purchase and returns it as stored, or the given purchase with the new id if it
     *  cannot be read back. */
    suspend fun save(purchase: Purchase): Purchase {
        val id = writer.createPurchase(purchase)
        // first() takes a single current snapshot, so the caller gets the stored copy with
        // writer-computed fields when it is readable.
        return observe(id).first() ?: purchase.copy(id = id)
    }

    suspend fun update(id: String, purchase: Purchase): Purchase {
        writer.updatePurchase(id, purchase)
        // Same read-back as save, keyed by the existing id.
        return observe(id).first() ?: purchase.copy(id = id)
    }

    /** This month's purchase total, outstanding dues and quantity stocked this month. */
    fun summary(list: List<Purchase>): PurchaseSummary {
        val today = LocalDate.now()
        // Both year and month must match, so March of last year is excluded from this March.
        val thisMonth = list.filter { it.date.year == today.year && it.date.month == today.month }
        val totalThisMonth = thisMonth.fold(BigDecimal.ZERO) { acc, p -> acc + p.grandTotal }
        // Dues span every date in the list, not just this month, and add each DUE purchase's full
        // grandTotal without subtracting paidAmount.
        val dues = list.filter { it.status == PurchaseStatus.DUE }
        val totalDues = dues.fold(BigDecimal.ZERO) { acc, p -> acc + p.grandTotal }
        // Quantities are summed across all units as raw numbers; 2 kg plus 3 pcs gives 5.
        val itemsStocked = thisMonth.flatMap { it.lines }
            .fold(BigDecimal.ZERO) { acc, line -> acc + line.qty }
        return PurchaseSummary(
            monthTotal = totalThisMonth,
            supplierDue = totalDues,
            itemsAdded = itemsStocked,
        )
    }

    // ---- mapping ----
    private fun com.evtano.app.data.local.entities.PurchaseEntity.toModel() = Purchase(
        id = id, number = number, supplierId = supplierId, supplierName = supplierName,
        supplierStateCode = supplierStateCode, supplierBillNo = supplierBillNo,
        date = LocalDate.ofEpochDay(dateMillis / 86_400_000L),
        paymentMode = paymentMode, status = PurchaseStatus.valueOf(status), isGst = isGst,
        subtotal = BigDecimal(subtotal), discount = BigDecimal(discount), taxable = BigDecimal(taxable),
        cgst = BigDecimal(cgst), sgst = BigDecimal(sgst), igst = BigDecimal(igst),
        transport = BigDecimal(transport), otherCharges = BigDecimal(otherCharges),
        roundOff = BigDecimal(roundOff), grandTotal = BigDecimal(grandTotal),
        notes = notes, createdAt = createdAt, paidAmount = paidAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO,
    )

    /**
     * date.toEpochDay() times the day length stores midnight UTC, for example day 19000 becomes
     * 1641600000000. The reverse mapping divides by the same constant to recover the day.
     */
    private fun Purchase.toEntity() = com.evtano.app.data.local.entities.PurchaseEntity(
        id = id, number = number, supplierId = supplierId, supplierName = supplierName,
        supplierStateCode = supplierStateCode, supplierBillNo = supplierBillNo,
        dateMillis = date.toEpochDay() * 86_400_000L, paymentMode = paymentMode,
        status = status.name, isGst = isGst,
        subtotal = subtotal.toPlainString(), discount = discount.toPlainString(),
        taxable = taxable.toPlainString(), cgst = cgst.toPlainString(), sgst = sgst.toPlainString(),
        igst = igst.toPlainString(), transport = transport.toPlainString(),
        otherCharges = otherCharges.toPlainString(), roundOff = roundOff.toPlainString(),
        grandTotal = grandTotal.toPlainString(), notes = notes, createdAt = createdAt,
    )

    /**
     * BigDecimal(String) throws NumberFormatException on any stored value that is not a decimal
     * number, unlike paidAmount on the header, which falls back to zero.
     */
    private fun com.evtano.app.data.local.entities.PurchaseLineEntity.toModel() = InvoiceLine(
        id = id, productId = productId, name = name, hsn = hsn, qty = BigDecimal(qty), unit = unit,
        rate = BigDecimal(rate), inclusive = inclusive, discount = BigDecimal(discount),
        gstRate = BigDecimal(gstRate), taxable = BigDecimal(taxable), tax = BigDecimal(tax),
        lineTotal = BigDecimal(lineTotal),
    )

    /**
     * A blank id is replaced with a fresh random UUID, and position records the line's order
     * within the purchase.
     */
    private fun InvoiceLine.toEntity(purchaseId: String, position: Int) =
        com.evtano.app.data.local.entities.PurchaseLineEntity(
            id = id.ifBlank { UUID.randomUUID().toString() }, purchaseId = purchaseId,
            productId = productId, name = name, hsn = hsn, qty = qty.toPlainString(), unit = unit,
            rate = rate.toPlainString(), inclusive = inclusive, discount = discount.toPlainString(),
            gstRate = gstRate.toPlainString(), taxable = taxable.toPlainString(),
            tax = tax.toPlainString(), lineTotal = lineTotal.toPlainString(), position = position,
        )

    private fun unitBase(line: InvoiceLine): BigDecimal =
        if (line.inclusive) {
            // Dividing gstRate by 100 always terminates, so no scale is needed here. For example,
            // 18 gives a divisor of 1.18.
            val divisor = BigDecimal.ONE.add(line.gstRate.divide(BigDecimal(100)))
            // Removes the included GST, rounded to 2 places half-up. For example, a rate of 118 at
            // 18% gives 100.00, and 100 at 18% gives 84.75.
            line.rate.divide(divisor, 2, java.math.RoundingMode.HALF_UP)
        } else {
            line.rate
        }
}
