/*
 * Builds a monthly GST report as a Flow that recomputes whenever invoices, invoice lines,
 * purchases or customers emit. It keeps non-draft GST invoices and GST purchases dated within the
 * month, including both end days. It totals output and input tax, summarizes the month's lines by
 * HSN and rate, and splits invoices into B2B and B2C.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.local.dao.InvoiceDao
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.YearMonth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

@Singleton
class GstRepository @Inject constructor(
    private val invoices: InvoiceRepository,
    private val invoiceDao: InvoiceDao,
    private val purchases: PurchaseRepository,
    private val sale: SaleRepository
) {
    fun report(month: YearMonth): Flow<GstReport> = combine(
        invoices.invoices, invoiceDao.observeAllLines(), purchases.purchases, sale.customers
    ) { all, lines, allPurchases, customers ->
        val from = month.atDay(1)
        val to = month.atEndOfMonth()

        // Only customers with a non-blank GSTIN enter the map, so the non-null assertion holds,
        // and this map alone decides B2B versus B2C.
        val gstinMap = customers.filter { !it.gstin.isNullOrBlank() }.associate { it.id to it.gstin!! }

        val mInvoices = all
            .filter { it.status != InvoiceStatus.DRAFT && it.isGst && !it.date.isBefore(from) && !it.date.isAfter(to) }
            .sortedBy { it.date }

        val mPurchases = allPurchases
            .filter { it.isGst && !it.date.isBefore(from) && !it.date.isAfter(to) }
            .sortedBy { it.date }

        val salesTax = TaxSplit(
            mInvoices.sum { it.taxable }, mInvoices.sum { it.cgst }, mInvoices.sum { it.sgst }, mInvoices.sum { it.igst },
            BigDecimal.ZERO
        )
        val inputTax = TaxSplit(
            mPurchases.sum { it.taxable }, mPurchases.sum { it.cgst }, mPurchases.sum { it.sgst }, mPurchases.sum { it.igst },
            BigDecimal.ZERO
        )

        // Items & HSN summary for the month's sales
        val invIds = mInvoices.map { it.id }.toSet()
        // Only lines of the filtered invoices count, so lines of draft, non-GST or out-of-month
        // invoices are left out.
        val mLines = lines.filter { it.invoiceId in invIds }
        // per-invoice: does it have any IGST component? (to decide the CGST/SGST vs IGST split per line)
        val igstInvoiceIds = mInvoices.filter { it.igst.signum() > 0 }.map { it.id }.toSet()
        val hsnRows = mLines.groupBy { Pair(it.hsn.ifBlank { "—" }, it.gstRate) }.map { (k, ls) ->
            val taxableSum = ls.sum { BigDecimal(it.taxable) }
            val taxSum = ls.sum { BigDecimal(it.tax) }
            // A line's whole tax counts as IGST when its invoice carries any IGST; otherwise that
            // tax is split into CGST and SGST below.
            val igstSum = ls.filter { it.invoiceId in igstInvoiceIds }.sum { BigDecimal(it.tax) }
            // Example: 10.01 of non-IGST tax gives CGST 5.005, rounded HALF_UP to 5.01, and SGST
            // takes the rest, 5.00, so the two add back exactly.
            val cgstSum = (taxSum - igstSum).divide(BigDecimal(2), 2, RoundingMode.HALF_UP)
            HsnRow(
                hsn = k.first, description = ls.first().name, qty = ls.sum { BigDecimal(it.qty) },
                taxable = taxableSum, rate = BigDecimal(k.second),
                cgst = cgstSum, sgst = taxSum - igstSum - cgstSum, igst = igstSum,
                total = ls.sum { BigDecimal(it.lineTotal) }
            )
        }.sortedBy { it.hsn }

        // Each invoice lands in exactly one of b2b or b2c, by whether its customer id is a key of
        // the GSTIN map.
        GstReport(
            month = month, output = salesTax, input = inputTax, net = salesTax - inputTax,
            invoices = mInvoices,
            b2b = mInvoices.filter { it.customerId != null && it.customerId in gstinMap },
            b2c = mInvoices.filter { it.customerId == null || it.customerId !in gstinMap },
            purchases = mPurchases, hsn = hsnRows, customerGstin = gstinMap
        )
    }

    /**
     * Folds from zero, so an empty list sums to BigDecimal.ZERO.
     */
    private inline fun <T> List<T>.sum(f: (T) -> BigDecimal): BigDecimal =
        fold(BigDecimal.ZERO) { a, x -> a.add(f(x)) }
}
