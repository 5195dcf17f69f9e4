/*
 * Maps stored quotation rows and their line rows into Quotation and InvoiceLine models, and serves
 * them as flows or one-shot reads for estimates, challans, proforma invoices and purchase orders.
 * Create, update, delete and cancel calls go to BooksWriter. Marking a document converted writes
 * through the DAO directly. After a save or update, the document is read back through the combined
 * header-and-lines flow, so callers receive what was stored. Numbers continue the last stored
 * number of each type's series.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.QuotationDao
import com.evtano.app.data.local.entities.QuotationEntity
import com.evtano.app.data.local.entities.QuotationLineEntity
import com.evtano.app.utils.TaxSettings
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Quotations / Estimates and related documents — reads and whole-document reads come from Room; writes route
 * through [BooksWriter] (delete/cancel inline there).
 */
@Singleton
class QuotationRepository @Inject constructor(
    private val dao: QuotationDao,
    private val settings: TaxSettings,
    private val writer: BooksWriter
) {

    /**
     * Each row is mapped with toModel, which does not load lines, so these models keep Quotation's
     * default lines.
     */
    val quotations: Flow<List<Quotation>> = dao.observeAll().map { it.map(::toModel) }

    val allDocs: Flow<List<Quotation>> = dao.observeEvery().map { it.map(::toModel) }

    /** Docs of one [type]. */
    fun list(type: DocType): Flow<List<Quotation>> = dao.observeType(type.name).map { it.map(::toModel) }

    /** Next continuous number for [type], or its default when none exists yet. */
    suspend fun nextNumber(type: DocType): String = nextInSeries(dao.lastNumber(type.name)) ?: when (type) {
        // Only estimates take their fallback from TaxSettings; the other types start from fixed
        // strings.
        DocType.ESTIMATE -> settings.next(settings.quotePrefix, null, 1001)
        DocType.CHALLAN -> "DC-0001"
        DocType.PROFORMA -> "PI-0001"
        DocType.PURCHASE_ORDER -> "PO-0001"
    }

    /**
     * Documents are addressed by the type's slug plus id, not by the enum name.
     */
    suspend fun delete(q: Quotation) = writer.deleteDoc(q.docType.slug, q.id)

    suspend fun cancel(q: Quotation) {
        // Estimates have their own cancel path in BooksWriter; every other type shares cancelDoc.
        if (q.docType == DocType.ESTIMATE) writer.cancelEstimate(q.id)
        else writer.cancelDoc(q.docType.slug, q.id)
    }

    /**
     * combine emits only after both DAO flows have emitted, then again whenever either changes. A
     * missing header yields null even when line rows remain.
     */
    fun observe(id: String): Flow<Quotation?> = combine(dao.observeOne(id), dao.observeLines(id)) { q, lines ->
        q?.let { toModel(it).copy(lines = lines.map(::toModel)) }
    }

    /**
     * Lines are read only when the header row exists; otherwise the result is null.
     */
    suspend fun get(id: String): Quotation? = dao.get(id)?.let { q -> toModel(q).copy(lines = dao.lines(id).map(::toModel)) }

    /**
     * The literal "ESTIMATE" matches DocType.ESTIMATE.name, so this gives the same result as
     * nextNumber(DocType.ESTIMATE).
     */
    suspend fun nextNumber(): String = nextInSeries(dao.lastNumber("ESTIMATE")) ?: settings.next(settings.quotePrefix, null, 1001)

    /**
     * If the re-read finds no row, the caller's model comes back with only the new id applied.
     */
    suspend fun save(q: Quotation): Quotation {
        val id = writer.createEstimate(q)
        return observe(id).first() ?: q.copy(id = id)
    }

    suspend fun update(id: String, q: Quotation): Quotation {
        writer.updateEstimate(q, id)
        return observe(id).first() ?: q.copy(id = id)
    }

    /**
     * The stored status must name a QuotationStatus constant, because toModel parses it with
     * valueOf, which throws on unknown names.
     */
    suspend fun markConverted(id: String, invoiceId: String) = dao.markConverted(id, "CONVERTED", invoiceId)

    /**
     * Epoch millis are integer-divided into epoch days, e.g. 1,700,000,000,000 / 86,400,000 =
     * 19675, dropping the time of day. Amount strings are parsed with toBigDecimal, which throws
     * on malformed text.
     */
    private fun toModel(q: QuotationEntity) = Quotation(
        id = q.id, number = q.number, customerId = q.customerId, customerName = q.customerName,
        customerStateCode = q.customerStateCode,
        date = LocalDate.ofEpochDay(q.dateMillis / 86_400_000L),
        validTill = LocalDate.ofEpochDay(q.validTillMillis / 86_400_000L),
        status = QuotationStatus.valueOf(q.status), convertedInvoiceId = q.convertedInvoiceId,
        subtotal = q.subtotal.toBigDecimal(), discount = q.discount.toBigDecimal(),
        taxable = q.taxable.toBigDecimal(), cgst = q.cgst.toBigDecimal(), sgst = q.sgst.toBigDecimal(),
        igst = q.igst.toBigDecimal(), roundOff = q.roundOff.toBigDecimal(), grandTotal = q.grandTotal.toBigDecimal(),
        notes = q.notes, createdAt = q.createdAt, docType = DocType.of(q.docType)
    )

    // Save path goes through BooksWriter.createEstimate / updateEstimate.
    private fun toEntity(q: Quotation) = QuotationEntity(
        id = q.id, number = q.number, customerId = q.customerId,
        customerName = q.customerName, customerStateCode = q.customerStateCode,
        dateMillis = q.date.toEpochDay() * 86_400_000L,
        validTillMillis = q.validTill.toEpochDay() * 86_400_000L,
        status = q.status.name, convertedInvoiceId = q.convertedInvoiceId,
        subtotal = q.subtotal.toPlainString(), discount = q.discount.toPlainString(),
        taxable = q.taxable.toPlainString(),
        cgst = q.cgst.toPlainString(), sgst = q.sgst.toPlainString(), igst = q.igst.toPlainString(),
        roundOff = q.roundOff.toPlainString(), grandTotal = q.grandTotal.toPlainString(),
        notes = q.notes, createdAt = q.createdAt
    )

    /**
     * Arguments are positional, so their order must match InvoiceLine's constructor parameters.
     */
    private fun toModel(e: QuotationLineEntity) = InvoiceLine(
        e.id, e.productId, e.name, e.hsn, e.qty.toBigDecimal(), e.unit, e.rate.toBigDecimal(),
        e.inclusive, e.discount.toBigDecimal(), e.gstRate.toBigDecimal(), e.taxable.toBigDecimal(),
        e.tax.toBigDecimal(), e.lineTotal.toBigDecimal()
    )

    /**
     * A blank line id is replaced by a random UUID so every stored line has a key; position
     * preserves line order within the quotation.
     */
    private fun toEntity(l: InvoiceLine, quotationId: String, position: Int) = QuotationLineEntity(
        id = l.id.ifBlank { UUID.randomUUID().toString() }, quotationId = quotationId,
        productId = l.productId, name = l.name, hsn = l.hsn,
        qty = l.qty.toPlainString(), unit = l.unit, rate = l.rate.toPlainString(), inclusive = l.inclusive,
        discount = l.discount.toPlainString(), gstRate = l.gstRate.toPlainString(),
        taxable = l.taxable.toPlainString(), tax = l.tax.toPlainString(), lineTotal = l.lineTotal.toPlainString(),
        position = position
    )
}
