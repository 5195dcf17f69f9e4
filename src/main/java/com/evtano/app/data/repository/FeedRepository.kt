/*
 * Merges sales, purchases, expenses, money in and out, sale and purchase returns and quotation
 * documents into one newest-first list of FeedRow. Two combine stages each map their sources into
 * rows of one shape, and a third combine joins them and sorts the result. Because combine waits
 * for every source flow to emit once, nothing comes out until all eleven flows have a value, and
 * any later emission rebuilds and re-sorts the whole list.
 */
package com.evtano.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * รวม rows ของ Invoice + Purchase + Expense + รับเข้า/จ่ายออก + คืนสินค้า (ขาย/ซื้อ)
 * + เอกสาร Quotation เข้าเป็น list เดียว เรียงใหม่สุดก่อน (date → createdAt → number)
 */
@Singleton
class FeedRepository @Inject constructor(
    invoices: InvoiceRepository,
    purchases: PurchaseRepository,
    money: MoneyRepository,
    returns: ReturnRepository,
    quotations: QuotationRepository,
    expenses: ExpenseRepository,
) {
    /**
     * Purchase status comes only from the balance: a balance of 150 gives DUE, and 0 gives PAID.
     * An expense with a blank title shows its category as the party, and uses the category again
     * as its number.
     */
    private val sales = combine(invoices.invoices, purchases.purchases, expenses.expenses) { sale, buys, costs ->
        sale.map { i ->
            FeedRow(FeedKind.SALE, i.id, i.customerName, i.number, i.date, i.grandTotal,
                when (i.status) {
                    // The when is an expression, so it must cover every InvoiceStatus, and a new
                    // status will not compile until it is mapped here.
                    InvoiceStatus.PAID -> FeedStatus.PAID
                    InvoiceStatus.DUE -> FeedStatus.DUE
                    InvoiceStatus.DRAFT -> FeedStatus.DRAFT
                },
                createdAt = i.createdAt, partyId = i.customerId, due = i.balance)
        } + buys.map { p ->
            FeedRow(FeedKind.PURCHASE, p.id, p.supplierName, p.number, p.date, p.grandTotal,
                if (p.balance > java.math.BigDecimal.ZERO) FeedStatus.DUE else FeedStatus.PAID,
                createdAt = p.createdAt, partyId = p.supplierId, due = p.balance)
        } + costs.map { e ->
            FeedRow(FeedKind.EXPENSE, e.id, e.title.ifBlank { e.category }, e.category, e.date, e.amount,
                status = null, createdAt = e.createdAt)
        }
    }

    /**
     * Money and return rows get createdAt 0L, so on the same date they sort after any row with a
     * larger createdAt.
     */
    private val others = combine(money.list("IN"), money.list("OUT"), returns.list(ReturnKind.SALE),
            returns.list(ReturnKind.PURCHASE), quotations.allDocs) { inRows, outRows, saleRet, buyRet, docs ->
        inRows.map {
            FeedRow(FeedKind.PAY_IN, it.id, it.partyName, it.number, it.date, it.amount, null, createdAt = 0L, partyId = it.partyId)
        } + outRows.map {
            FeedRow(FeedKind.PAY_OUT, it.id, it.partyName, it.number, it.date, it.amount, null, createdAt = 0L, partyId = it.partyId)
        } + saleRet.map {
            FeedRow(FeedKind.SALE_RETURN, it.id, it.partyName, it.number, it.date, it.grandTotal,
                if (it.noteOnly) FeedStatus.NOTE else FeedStatus.RETURN, createdAt = 0L, partyId = it.partyId)
        } + buyRet.map {
            FeedRow(FeedKind.PURCHASE_RETURN, it.id, it.partyName, it.number, it.date, it.grandTotal,
                if (it.noteOnly) FeedStatus.NOTE else FeedStatus.RETURN, createdAt = 0L, partyId = it.partyId)
        } + docs.map {
            FeedRow(FeedKind.DOC, it.id, it.customerName, it.number, it.date, it.grandTotal,
                when {
                    // The CONVERTED check comes first, so a converted quotation that has also
                    // expired still shows CONVERTED.
                    it.status == QuotationStatus.CONVERTED -> FeedStatus.CONVERTED
                    it.expired -> FeedStatus.EXPIRED
                    else -> FeedStatus.OPEN
                },
                createdAt = it.createdAt, docType = it.docType, partyId = it.customerId)
        }
    }

    /**
     * Numbers compare as strings in the last tie-break, so on an equal date and createdAt "INV-9"
     * sorts ahead of "INV-10".
     */
    val all: Flow<List<FeedRow>> = combine(sales, others) { a, b ->
        (a + b).sortedWith(compareByDescending<FeedRow> { it.date }
            .thenByDescending { it.createdAt }
            .thenByDescending { it.number })
    }
}
