/*
 * Turns the app's report models (GST return data, invoice, purchase and expense lists, products, a
 * quotation and a customer ledger) into ReportTable values, each with a title, subtitle, columns,
 * rows of preformatted strings, a footer row and optional label/value info pairs. Each public
 * function builds its own column list and maps every record to one row, whose cells must match
 * those columns in count and order. It then folds the same records with the local sum helper for
 * the footer. The GSTR-1, B2B and B2C sheets share invoiceCols, invoiceRows and invoiceFooter. The
 * only state is the two formatters, and stockSummary stamps the current date as its subtitle.
 */
package com.evtano.app.utils.export

import com.evtano.app.data.repository.CustomerLedger
import com.evtano.app.data.repository.Expense
import com.evtano.app.data.repository.GstReport
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.LedgerEntry
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.Quotation
import com.evtano.app.data.repository.TaxSplit
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Converts each report model into a [ReportTable]: title, subtitle, column titles,
 * rows, a footer row and side info pairs. Money is formatted with the Indian ₹ prefix.
 */
object ReportTables {

    /**
     * Day-month-year with a fixed English locale, so the output does not depend on the device's
     * language.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)
    /**
     * Full English month name followed by the four-digit year, used as the subtitle of every GST
     * sheet.
     */
    private val monthFmt = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)

    private fun formatMoney(v: BigDecimal): String =
        IndianCurrency.format(v.toDouble(), true, false)

    /**
     * Drops trailing zeros and avoids exponent notation: 2.500 becomes "2.5" and 10.00 becomes
     * "10" rather than "1E+1".
     */
    private fun formatQuantity(v: BigDecimal): String =
        v.stripTrailingZeros().toPlainString()

    /** "dd-MM-yyyy to dd-MM-yyyy", or a single date when both ends are the same. */
    private fun range(from: LocalDate, to: LocalDate): String =
        if (from == to) from.format(dateFormatter)
        else "${from.format(dateFormatter)} to ${to.format(dateFormatter)}"

    /**
     * Adds the selected BigDecimal of every item, starting from zero, so an empty list yields 0
     * rather than failing.
     */
    private inline fun <T> List<T>.sum(f: (T) -> BigDecimal): BigDecimal =
        fold(BigDecimal.ZERO) { acc, item -> acc.add(f(item)) }

    // --- GST Return ---------------------------------------------------------------------

    /** Columns shared by the GSTR-1, B2B and B2C sheets. */
    private val invoiceCols = listOf(
        ReportColumn("Date", weight = 1.15f),
        ReportColumn("Invoice No", weight = 1.05f),
        ReportColumn("Party", weight = 1.5f),
        ReportColumn("GSTIN", weight = 1.75f),
        ReportColumn("Taxable", right = true),
        ReportColumn("CGST", right = true, weight = 0.8f),
        ReportColumn("SGST", right = true, weight = 0.8f),
        ReportColumn("IGST", right = true, weight = 0.75f),
        ReportColumn("Total", right = true, weight = 1.05f),
    )

    /**
     * Nine cells in invoiceCols order; the GSTIN is looked up by customerId, and a null id or an
     * id missing from the map leaves that cell empty.
     */
    private fun invoiceRows(list: List<Invoice>, gstin: Map<String, String>): List<List<String>> =
        list.map { inv ->
            listOf(
                inv.date.format(dateFormatter), inv.number, inv.customerName,
                inv.customerId?.let { gstin[it] }.orEmpty(),
                formatMoney(inv.taxable), formatMoney(inv.cgst),
                formatMoney(inv.sgst), formatMoney(inv.igst), formatMoney(inv.grandTotal)
            )
        }

    /**
     * Nine cells lined up with invoiceCols: the invoice count sits under "Invoice No", Party and
     * GSTIN stay blank, and each money column is the sum of the same field over the list.
     */
    private fun invoiceFooter(list: List<Invoice>): List<String> = listOf(
        "Total", "${list.size} invoices", "", "",
        formatMoney(list.sum { it.taxable }),
        formatMoney(list.sum { it.cgst }),
        formatMoney(list.sum { it.sgst }),
        formatMoney(list.sum { it.igst }),
        formatMoney(list.sum { it.grandTotal })
    )

    /** All outward invoices of the month, with B2B / B2C counts and output GST in the side info. */
    fun gstr1(r: GstReport): ReportTable {
        // The rows and footer cover r.invoices, while the B2B and B2C counts in the side info come
        // from r.b2b and r.b2c as supplied.
        val period = r.month.format(monthFmt)
        return ReportTable(
            title = "GSTR-1 · Outward Supplies",
            subtitle = period,
            columns = invoiceCols,
            rows = invoiceRows(r.invoices, r.customerGstin),
            footer = invoiceFooter(r.invoices),
            info = listOf(
                "B2B invoices" to r.b2b.size.toString(),
                "B2C invoices" to r.b2c.size.toString(),
                "Output GST" to formatMoney(r.output.tax),
            ),
        )
    }

    /**
     * Same layout as gstr1, limited to r.b2b, and without side info.
     */
    fun b2b(r: GstReport): ReportTable = ReportTable(
        title = "GSTR-1 · B2B (registered buyers)",
        subtitle = r.month.format(monthFmt),
        columns = invoiceCols,
        rows = invoiceRows(r.b2b, r.customerGstin),
        footer = invoiceFooter(r.b2b),
    )

    /**
     * Same layout as gstr1, limited to r.b2c, and without side info.
     */
    fun b2c(r: GstReport): ReportTable = ReportTable(
        title = "GSTR-1 · B2C (unregistered buyers)",
        subtitle = r.month.format(monthFmt),
        columns = invoiceCols,
        rows = invoiceRows(r.b2c, r.customerGstin),
        footer = invoiceFooter(r.b2c),
    )

    /**
     * Seven cells in the gstr3b column order, which puts IGST before CGST and SGST, unlike
     * invoiceCols; any change here must keep to that order.
     */
    private fun gstr3bRow(label: String, x: TaxSplit) = listOf(
        label, formatMoney(x.taxable), formatMoney(x.igst), formatMoney(x.cgst),
        formatMoney(x.sgst), formatMoney(x.cess), formatMoney(x.tax)
    )

    /**
     * Output and ITC rows come from r.output and r.input, while the footer and "Net liability"
     * come from r.net as given; this function does not subtract input from output itself.
     */
    fun gstr3b(r: GstReport): ReportTable = ReportTable(
        title = "GSTR-3B · Working",
        subtitle = r.month.format(monthFmt),
        columns = listOf(
            ReportColumn("Particulars", weight = 2f),
            ReportColumn("Taxable", right = true),
            ReportColumn("IGST", right = true),
            ReportColumn("CGST", right = true),
            ReportColumn("SGST", right = true),
            ReportColumn("Cess", right = true, weight = 0.7f),
            ReportColumn("Total Tax", right = true),
        ),
        rows = listOf(
            gstr3bRow("3.1 Outward taxable supplies", r.output),
            gstr3bRow("4. Eligible ITC (purchases)", r.input),
        ),
        footer = gstr3bRow("Net tax payable", r.net),
        info = listOf(
            "Net liability" to formatMoney(r.net.tax),
            "Sales invoices" to r.invoices.size.toString(),
            "Purchase bills" to r.purchases.size.toString(),
        ),
    )

    /**
     * Qty and Rate go through formatQuantity, not formatMoney. The footer sums quantity over all
     * codes but leaves Rate % blank, since percentages are not added.
     */
    fun hsn(r: GstReport): ReportTable = ReportTable(
        title = "HSN Summary",
        subtitle = r.month.format(monthFmt),
        columns = listOf(
            ReportColumn("HSN", weight = 0.8f),
            ReportColumn("Description", weight = 1.8f),
            ReportColumn("Qty", right = true, weight = 0.6f),
            ReportColumn("Rate %", right = true, weight = 0.6f),
            ReportColumn("Taxable", right = true),
            ReportColumn("CGST", right = true, weight = 0.8f),
            ReportColumn("SGST", right = true, weight = 0.8f),
            ReportColumn("IGST", right = true, weight = 0.8f),
            ReportColumn("Total", right = true),
        ),
        rows = r.hsn.map { h ->
            listOf(
                h.hsn, h.description, formatQuantity(h.qty), formatQuantity(h.rate),
                formatMoney(h.taxable), formatMoney(h.cgst), formatMoney(h.sgst),
                formatMoney(h.igst), formatMoney(h.total)
            )
        },
        footer = listOf(
            "Total", "${r.hsn.size} HSN codes",
            formatQuantity(r.hsn.sum { it.qty }), "",
            formatMoney(r.hsn.sum { it.taxable }),
            formatMoney(r.hsn.sum { it.cgst }),
            formatMoney(r.hsn.sum { it.sgst }),
            formatMoney(r.hsn.sum { it.igst }),
            formatMoney(r.hsn.sum { it.total })
        ),
    )

    // --- Day Book -----------------------------------------------------------------------

    fun salesRegister(list: List<Invoice>, from: LocalDate, to: LocalDate): ReportTable =
        ReportTable(
            title = "Sales Register",
            subtitle = range(from, to),
            columns = listOf(
                ReportColumn("Date", weight = 1.15f),
                ReportColumn("Invoice No", weight = 1.0f),
                ReportColumn("Customer", weight = 1.7f),
                ReportColumn("Payment", weight = 0.8f),
                ReportColumn("Status", weight = 0.7f),
                ReportColumn("Taxable", right = true),
                ReportColumn("Tax", right = true, weight = 0.8f),
                ReportColumn("Total", right = true),
                ReportColumn("Balance", right = true),
            ),
            rows = list.map { inv ->
                listOf(
                    inv.date.format(dateFormatter), inv.number, inv.customerName,
                    inv.paymentMode, inv.status.name,
                    formatMoney(inv.taxable),
                    formatMoney(inv.cgst + inv.sgst + inv.igst),
                    formatMoney(inv.grandTotal),
                    formatMoney(if (inv.status == InvoiceStatus.DUE) inv.balance else BigDecimal.ZERO),
                )
            },
            footer = listOf(
                "Total", "${list.size} bills", "", "", "",
                formatMoney(list.sum { it.taxable }),
                formatMoney(list.sum { it.cgst + it.sgst + it.igst }),
                formatMoney(list.sum { it.grandTotal }),
                formatMoney(list.filter { it.status == InvoiceStatus.DUE }.sum { it.balance }),
            ),
        )

    /**
     * Same shape as the sales register but without a Balance column. Tax is CGST + SGST + IGST,
     * and the footer's first five cells put the bill count under "Bill No" with blanks under
     * Supplier, Supplier Bill and Status.
     */
    fun purchaseRegister(list: List<Purchase>, from: LocalDate, to: LocalDate): ReportTable =
        ReportTable(
            title = "Purchase Register",
            subtitle = range(from, to),
            columns = listOf(
                ReportColumn("Date", weight = 1.15f),
                ReportColumn("Bill No", weight = 1.0f),
                ReportColumn("Supplier", weight = 1.7f),
                ReportColumn("Supplier Bill", weight = 1.0f),
                ReportColumn("Status", weight = 0.7f),
                ReportColumn("Taxable", right = true),
                ReportColumn("Tax", right = true, weight = 0.8f),
                ReportColumn("Total", right = true),
            ),
            rows = list.map { p ->
                listOf(
                    p.date.format(dateFormatter), p.number, p.supplierName, p.supplierBillNo,
                    p.status.name,
                    formatMoney(p.taxable),
                    formatMoney(p.cgst + p.sgst + p.igst),
                    formatMoney(p.grandTotal),
                )
            },
            footer = listOf(
                "Total", "${list.size} bills", "", "", "",
                formatMoney(list.sum { it.taxable }),
                formatMoney(list.sum { it.cgst + it.sgst + it.igst }),
                formatMoney(list.sum { it.grandTotal }),
            ),
        )

    /**
     * The side info holds one entry per category. groupBy keeps first-appearance order, and the
     * stable descending sort keeps that order among equal totals. For example, expenses Rent 500,
     * Tea 40 and Rent 300 give Rent 800 first, then Tea 40.
     */
    fun expenseReport(list: List<Expense>, from: LocalDate, to: LocalDate): ReportTable {
        // Category totals, largest first (sorted on the amount, not on the formatted text).
        val breakdown = list.groupBy { it.category }
            .map { (cat, items) -> cat to items.sum { it.amount } }
            .sortedByDescending { it.second }
            .map { (cat, total) -> cat to formatMoney(total) }
        // The rows stay in the caller's list order. Only the info breakdown is reordered by
        // amount.
        return ReportTable(
            title = "Expense Report",
            subtitle = range(from, to),
            columns = listOf(
                ReportColumn("Date", weight = 1.15f),
                ReportColumn("Category", weight = 1.1f),
                ReportColumn("What for", weight = 1.8f),
                ReportColumn("Paid to", weight = 1.2f),
                ReportColumn("Mode", weight = 0.7f),
                ReportColumn("Amount", right = true),
            ),
            rows = list.map {
                // Six cells matching the columns, with only the amount formatted as money.
                listOf(
                    it.date.format(dateFormatter), it.category, it.title,
                    it.paidTo, it.mode, formatMoney(it.amount)
                )
            },
            footer = listOf(
                "Total", "${list.size} entries", "", "", "",
                formatMoney(list.sum { it.amount })
            ),
            info = breakdown,
        )
    }

    // --- Inventory ----------------------------------------------------------------------

    fun stockSummary(products: List<Product>): ReportTable = ReportTable(
        title = "Stock Summary",
        subtitle = LocalDate.now().format(dateFormatter),
        columns = listOf(
            ReportColumn("Item", weight = 2f),
            ReportColumn("SKU", weight = 0.9f),
            ReportColumn("Category", weight = 1.0f),
            ReportColumn("Stock", right = true, weight = 0.7f),
            ReportColumn("Unit", weight = 0.5f),
            ReportColumn("Purchase ₹", right = true),
            ReportColumn("Selling ₹", right = true),
            ReportColumn("Stock Value", right = true),
        ),
        rows = products.map {
            // Stock value is current stock times purchase price, not selling price: 12 units at 25
            // give 300. The footer sums the same product over all items.
            listOf(
                it.name, it.sku, it.category, formatQuantity(it.currentStock), it.unit,
                formatMoney(it.purchasePrice), formatMoney(it.price),
                formatMoney(it.currentStock * it.purchasePrice)
            )
        },
        footer = listOf(
            "Total", "${products.size} items", "", "", "", "", "",
            formatMoney(products.sum { it.currentStock * it.purchasePrice })
        ),
    )

    // --- Quotation ----------------------------------------------------------------------

    /** A single-document sheet: the lines, then totals, validity and notes in the side info. */
    fun quotation(q: Quotation): ReportTable {
        // Any positive IGST picks the IGST display; otherwise CGST and SGST are shown as one
        // combined figure. For example, IGST 0 with CGST 9 and SGST 9 shows "CGST + SGST" with 18.
        val igst = q.igst > BigDecimal.ZERO
        val gstLabel = if (igst) "IGST" else "CGST + SGST"
        val gstValue = if (igst) formatMoney(q.igst)
        else formatMoney(q.cgst + q.sgst)
        // The footer places the subtotal under Rate and the grand total under Amount.
        // listOfNotNull drops the Discount pair unless the discount is positive and the Notes pair
        // when the notes are blank.
        return ReportTable(
            title = "Quotation ${q.number}",
            subtitle = q.customerName,
            columns = listOf(
                ReportColumn("#", weight = 0.35f),
                ReportColumn("Item", weight = 2.4f),
                ReportColumn("HSN", weight = 0.8f),
                ReportColumn("Qty", right = true, weight = 0.7f),
                ReportColumn("Rate", right = true),
                ReportColumn("GST %", right = true, weight = 0.6f),
                ReportColumn("Amount", right = true, weight = 1.1f),
            ),
            rows = q.lines.mapIndexed { index, line ->
                listOf(
                    (index + 1).toString(),
                    line.name, line.hsn,
                    "${formatQuantity(line.qty)} ${line.unit}",
                    formatMoney(line.rate),
                    formatQuantity(line.gstRate),
                    formatMoney(line.lineTotal)
                )
            },
            footer = listOf(
                "", "Grand Total (incl. GST)", "", "",
                formatMoney(q.subtotal), "",
                formatMoney(q.grandTotal)
            ),
            info = listOfNotNull(
                "Date" to q.date.format(dateFormatter),
                "Valid till" to q.validTill.format(dateFormatter),
                if (q.discount.signum() > 0) "Discount" to formatMoney(q.discount) else null,
                "Taxable" to formatMoney(q.taxable),
                gstLabel to gstValue,
                if (q.notes.isNotBlank()) "Notes" to q.notes else null,
            ),
        )
    }

    // --- Party Statement ----------------------------------------------------------------

    /** Statement of account: one row per ledger entry with a running balance (the balance
     *  after each row = the customer's position at that point), closing balance in the footer. */
    fun partyStatement(l: CustomerLedger): ReportTable {
        // The map lambda below reads and updates this running total, so the rows must be produced
        // one by one in sorted order. map on a List runs eagerly and sequentially, which gives
        // each row the balance after that entry.
        var balance = BigDecimal.ZERO
        // Entries are ordered by their epoch-millisecond createdAt; sortedBy is stable, so entries
        // with equal timestamps keep their ledger order.
        val rows = l.entries.sortedBy { it.createdAt }.map { e ->
            val debit = if (e.kind == LedgerEntry.Kind.SALE) e.amount else BigDecimal.ZERO
            // Only SALE entries are debited, but an entry is credited if it is a PAYMENT or its
            // status is PAID. A paid sale of 1000 therefore shows 1000 in both columns and leaves
            // the balance unchanged.
            val credit = if (e.kind == LedgerEntry.Kind.PAYMENT || e.status == InvoiceStatus.PAID) {
                e.amount
            } else {
                BigDecimal.ZERO
            }
            // The balance is debits minus credits so far: a due sale of 1000 gives 1000, and a
            // later payment of 400 brings it to 600.
            balance = balance + debit - credit
            // The timestamp is converted with the device's default time zone, so the printed date
            // can differ between zones near midnight. A zero debit or credit prints as an empty
            // cell rather than a zero amount.
            listOf(
                Instant.ofEpochMilli(e.createdAt).atZone(ZoneId.systemDefault()).toLocalDate()
                    .format(dateFormatter),
                e.title, e.subtitle,
                if (debit.signum() > 0) formatMoney(debit) else "",
                if (credit.signum() > 0) formatMoney(credit) else "",
                formatMoney(balance)
            )
        }
        // The footer and side info use the ledger's own totalSale, totalPaid and due, not the
        // running balance computed above. A blank phone or a null GSTIN is shown as a dash.
        return ReportTable(
            title = "Statement of Account",
            subtitle = l.customer.name,
            columns = listOf(
                ReportColumn("Date", weight = 1.15f),
                ReportColumn("Particulars", weight = 1.4f),
                ReportColumn("Details", weight = 1.6f),
                ReportColumn("Debit", right = true),
                ReportColumn("Credit", right = true),
                ReportColumn("Balance", right = true),
            ),
            rows = rows,
            footer = listOf(
                "Closing balance", "", "",
                formatMoney(l.totalSale), formatMoney(l.totalPaid),
                formatMoney(l.due)
            ),
            info = listOfNotNull(
                "Phone" to l.customer.phone.ifBlank { "—" },
                "GSTIN" to (l.customer.gstin ?: "—"),
                "Total sale" to formatMoney(l.totalSale),
                "Total paid" to formatMoney(l.totalPaid),
                "Current due" to formatMoney(l.due),
            ),
        )
    }
}
