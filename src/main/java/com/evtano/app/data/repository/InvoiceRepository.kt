/*
 * Reads invoices and their lines from the local DAO as flows and maps stored string amounts and
 * epoch-millis dates into Invoice models. Creating, updating, cancelling and deleting sales all go
 * through BooksWriter. After a create or update, the stored invoice is read back by observing its
 * id and taking the first emission. Payment state is refreshed by summing the payments in the
 * writer's transaction JSON and writing the paid amount and status through the DAO. Next invoice
 * numbers come from incrementing the trailing digits of the last stored number.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.InvoiceDao
import com.evtano.app.data.local.dao.ProductDao
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import com.evtano.app.utils.TaxSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import java.math.BigDecimal
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Returns the number after last, keeping its prefix and zero-padded width; for example "INV-0099"
 * gives "INV-0100".
 */
fun nextInSeries(last: String?): String? {
    // Null tells the caller to fall back to the configured series.
    if (last.isNullOrBlank()) return null
    // The lazy prefix lets the digit group take every trailing digit, and a number that does not
    // end in digits gives null.
    val m = Regex("^(.*?)(\\d+)$").find(last) ?: return null
    val digits = m.groupValues[2]; val prefix = m.groupValues[1]
    // Padding only widens, so "A999" becomes "A1000" rather than wrapping.
    val next = (digits.toLong() + 1).toString().padStart(digits.length, '0')
    return prefix + next
}

/** Invoices and sales. Writes go through [BooksWriter]. */
@Singleton
class InvoiceRepository @Inject constructor(
    private val dao: InvoiceDao,
    private val productDao: ProductDao,
    private val settings: TaxSettings,
    private val writer: BooksWriter,
) {
    /** All invoices. */
    val invoices: Flow<List<Invoice>> =
        dao.observeAll().map { list -> list.map { it.toModel() } }

    /**
     * Emits only after both the invoice and its lines have emitted, and emits null while the
     * invoice row is missing. Each emission replaces the model's lines with the stored ones.
     */
    fun observe(id: String): Flow<Invoice?> =
        combine(dao.observeOne(id), dao.observeLines(id)) { e, lines ->
            e?.toModel()?.copy(lines = lines.map { it.toModel() })
        }

    /** Number to show for the next new invoice: the one after the last stored
     *  number, else the start of the configured series. */
    suspend fun nextNumber(): String {
        // If no number is stored, or the stored one has no trailing digits, the series is
        // restarted from the prefix and start settings.
        return nextInSeries(dao.lastNumber())
            ?: settings.next(settings.invoicePrefix, null, settings.invoiceStart)
    }

    suspend fun lastNumber() = dao.lastNumber()

    /** Replace an existing invoice and return it as stored. */
    suspend fun update(id: String, invoice: Invoice, confirmLowStock: Boolean = false): Invoice? {
        // Reads back through observe, so the result is null if the row is not present locally
        // after the write.
        writer.updateSale(id, invoice, confirmLowStock)
        return observe(id).first()
    }

    /** Void an invoice. */
    suspend fun cancel(id: String, reason: String = "") {
        writer.cancelSale(id, reason)
    }

    /** Permanently delete an invoice. */
    suspend fun delete(id: String) {
        writer.deleteSale(id)
    }

    /** Full transaction details of a sale. */
    suspend fun detail(id: String): JSONObject = writer.transaction(id)

    /**
     * Re-reads one sale's payments from the books and stores what is paid and whether it is still
     * due. Drafts and invoices missing locally are left alone.
     */
    suspend fun refreshInvoice(id: String) {
        // The books are read before the local draft check, and a sale whose detail has no payments
        // array is left unchanged.
        val payments = detail(id).optJSONArray("payments") ?: return
        // Amounts that are missing or not numeric count as zero. For example, "400" plus "600"
        // sums to 1000.
        val paid = (0 until payments.length()).fold(BigDecimal.ZERO) { acc, i ->
            acc + (payments.getJSONObject(i).optString("amount").toBigDecimalOrNull() ?: BigDecimal.ZERO)
        }
        val current = observe(id).first() ?: return
        if (current.status == InvoiceStatus.DRAFT) return
        // Equal or higher payment counts as paid: a grand total of 1000 with 1000 paid gives PAID,
        // and 999.99 paid gives DUE.
        val status = if (paid < current.grandTotal) InvoiceStatus.DUE else InvoiceStatus.PAID
        dao.updatePaid(id, paid.toPlainString(), status.name)
    }

    /** Days from the sale date to the due date when no due date is stored. */
    companion object { const val CREDIT_DAYS = 30L }

    /** Outstanding balance on all of a customer's unpaid/partly-paid credit invoices. */
    suspend fun dueTotal(customerId: String): BigDecimal =
        dao.dueForCustomer(customerId)
            .fold(BigDecimal.ZERO) { acc, e ->
                val total = e.grandTotal.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // An unparseable paid amount counts as nothing paid, so the whole total stays
                // outstanding.
                val paid = e.paidAmount.toBigDecimalOrNull() ?: BigDecimal.ZERO
                // Clamping at zero keeps an overpaid invoice (total 500, paid 600) from lowering
                // other invoices' dues.
                acc + (total - paid).max(BigDecimal.ZERO)
            }

    /** Create a sale and return it as stored. */
    suspend fun save(invoice: Invoice, confirmLowStock: Boolean = false): Invoice {
        // The writer returns the new sale's id, which is then looked up locally.
        val id = writer.createSale(invoice, confirmLowStock)
        // If the local row is not visible yet, the caller gets its own invoice with the new id
        // instead of null.
        return observe(id).first() ?: invoice.copy(id = id)
    }

    // --- mapping ---------------------------------------------------------------

    private fun InvoiceEntity.toModel() = Invoice(
        id = id, number = number, customerId = customerId,
        customerName = customerName, customerStateCode = customerStateCode,
        date = LocalDate.ofEpochDay(dateMillis / 86_400_000L),
        paymentMode = paymentMode, status = InvoiceStatus.valueOf(status),
        isGst = isGst,
        subtotal = BigDecimal(subtotal), discount = BigDecimal(discount),
        taxable = BigDecimal(taxable), cgst = BigDecimal(cgst),
        sgst = BigDecimal(sgst), igst = BigDecimal(igst),
        roundOff = BigDecimal(roundOff), grandTotal = BigDecimal(grandTotal),
        notes = notes, createdAt = createdAt,
        paidAmount = BigDecimal(paidAmount),
        // No stored due date: the sale date plus the credit window.
        dueDate = if (dueDateMillis > 0L) LocalDate.ofEpochDay(dueDateMillis / 86_400_000L)
                  else LocalDate.ofEpochDay(dateMillis / 86_400_000L).plusDays(CREDIT_DAYS),
    )

    /**
     * Stores dates as the start of the epoch day, times 86,400,000 ms, which is the inverse of the
     * day division in toModel. Amounts become plain strings without exponents.
     */
    private fun Invoice.toEntity() = InvoiceEntity(
        id = id, number = number, customerId = customerId, customerName = customerName,
        customerStateCode = customerStateCode, dateMillis = date.toEpochDay() * 86_400_000L,
        paymentMode = paymentMode,
        status = status.name, isGst = isGst, subtotal = subtotal.toPlainString(),
        discount = discount.toPlainString(), taxable = taxable.toPlainString(),
        cgst = cgst.toPlainString(), sgst = sgst.toPlainString(), igst = igst.toPlainString(),
        roundOff = roundOff.toPlainString(), grandTotal = grandTotal.toPlainString(),
        notes = notes, createdAt = createdAt,
        paidAmount = paidAmount.toPlainString(),
        dueDateMillis = dueDate.toEpochDay() * 86_400_000L,
    )

    /**
     * Each amount string must parse as a BigDecimal, or the constructor throws.
     */
    private fun InvoiceLineEntity.toModel() = InvoiceLine(
        id = id, productId = productId, name = name, hsn = hsn,
        qty = BigDecimal(qty), unit = unit, rate = BigDecimal(rate),
        inclusive = inclusive, discount = BigDecimal(discount), gstRate = BigDecimal(gstRate),
        taxable = BigDecimal(taxable), tax = BigDecimal(tax),
        lineTotal = BigDecimal(lineTotal),
    )

    /**
     * A blank id gets a fresh random UUID, and position keeps the line order within the invoice.
     */
    private fun InvoiceLine.toEntity(invoiceId: String, position: Int) = InvoiceLineEntity(
        id = id.ifBlank { UUID.randomUUID().toString() }, invoiceId = invoiceId,
        productId = productId, name = name, hsn = hsn,
        qty = qty.toPlainString(), unit = unit, rate = rate.toPlainString(),
        inclusive = inclusive, discount = discount.toPlainString(), gstRate = gstRate.toPlainString(),
        taxable = taxable.toPlainString(), tax = tax.toPlainString(),
        lineTotal = lineTotal.toPlainString(), position = position,
    )
}
