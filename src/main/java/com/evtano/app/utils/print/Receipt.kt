/*
 * Turns an invoice document into ESC/POS bytes for a thermal printer. build renders each copy
 * through one(), which writes the header, buyer, items, totals, amount in words, notes, terms, an
 * optional UPI QR and the footer into a fresh EscPos buffer. That buffer is then appended to the
 * outer buffer. Every text row passes through row, pair, wrapText or rule. These pad text to the
 * inner width, and when the theme is "boxed" they add side borders and box rules. test prints a
 * fixed sample page on its own.
 */
package com.evtano.app.utils.print

import com.evtano.app.Brand
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.QrCode
import com.evtano.app.utils.export.InvoiceDoc
import java.math.BigDecimal

/**
 * Renders a document as ESC/POS bytes.
 *
 * [ThermalOptions] decides what's on the paper: you can show or hide the time,
 * the HSN codes, the tax summary, balances and QR code, pick a layout, print more
 * than one copy and add blank lines at the end.
 */
object Receipt {

    private fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble(), true, false)
    /**
     * Drops trailing zeros without scientific notation, so 2.500 prints as "2.5" and 10.00 as "10"
     * rather than "1E+1".
     */
    private fun qty(v: BigDecimal) = v.stripTrailingZeros().toPlainString()

    /** Builds with default options for the given paper width. */
    fun build(doc: InvoiceDoc, paperWidth: Int): ByteArray =
        build(
            doc,
            ThermalOptions(
                pageSize = if (paperWidth >= 80) "3" else "2",
            ),
        )

    /**
     * Each copy is a complete EscPos, so feed, cut and drawer commands repeat per copy, and a
     * copies value of zero or less appends nothing.
     */
    fun build(doc: InvoiceDoc, o: ThermalOptions): ByteArray {
        val pos = EscPos(o.columns)
        repeat(o.copies) { pos.append(one(doc, o)) }
        return pos.bytes()
    }

    private fun one(doc: InvoiceDoc, o: ThermalOptions): EscPos {
        val w = o.columns
        // With the boxed theme a 32-column paper leaves 28 columns for text, because row adds "| "
        // and " |".
        val boxed = o.theme == "boxed"
        val p = EscPos(w)
        // When we're drawing a border inside [| |] the usable text width shrinks
        // by two characters on each side.
        val inner = if (boxed) w - 4 else w

        // ---- Header ----
        p.align(1).bold(o.bold).size(2, 2)
            .line(fit(doc.seller.name, w / 2)).size(1, 1).bold(false)
        // The name above is fitted to half the columns to match its 2x size. Blank address, phone
        // or GSTIN values are skipped, and labels are added only to values that are present.
        listOf(
            doc.seller.address,
            doc.seller.phone.takeIf { it.isNotBlank() }?.let { "Ph: $it" },
            doc.seller.gstin.takeIf { it.isNotBlank() }?.let { "GSTIN: $it" },
        ).filterNotNull().filter { it.isNotBlank() }.forEach { p.wrap(it) }
        p.align(0)

        rule(p, boxed, w, '=')
        p.align(1).bold(o.bold).line(doc.title).bold(false).align(0)

        pair(p, inner, boxed, "No: ${doc.number}", doc.date)
        // An empty left side puts the time right-aligned under the date.
        if (o.time && doc.time.isNotBlank()) pair(p, inner, boxed, "", doc.time)
        // pair never wraps: a long left text is cut and ends in "..", whereas wrapText keeps every
        // word.
        if (doc.paymentMode.isNotBlank()) pair(p, inner, boxed, "Payment: ${doc.paymentMode}")
        if (doc.dueLabel.isNotBlank() && doc.dueValue.isNotBlank())
            pair(p, inner, boxed, "${doc.dueLabel}: ${doc.dueValue}")

        rule(p, boxed, w)

        // ---- Billed to ----
        p.bold(o.bold)
        wrapText(p, inner, boxed, "To: ${doc.buyer.name}")
        p.bold(false)
        if (doc.buyer.phone.isNotBlank()) wrapText(p, inner, boxed, "Ph: ${doc.buyer.phone}")
        if (doc.buyer.gstin.isNotBlank()) wrapText(p, inner, boxed, "GSTIN: ${doc.buyer.gstin}")

        rule(p, boxed, w)

        // ---- Lines ----
        if (o.theme == "classic") {
            // One block per item: name, then quantity math on its own line.
            doc.lines.forEachIndexed { i, line ->
                p.bold(o.bold)
                wrapText(p, inner, boxed, "${i + 1}. ${line.name}")
                p.bold(false)
                if (o.hsn && line.hsn.isNotBlank()) wrapText(p, inner, boxed, "   HSN: ${line.hsn}")
                // The classic layout gives the math its own wrapped line, so nothing is truncated
                // here.
                val math = "${qty(line.qty)} ${line.unit} x ${money(line.rate)} = ${money(line.total)}"
                wrapText(p, inner, boxed, "   $math")
            }
        } else {
            // Columnar: item on the left, amount on the right.
            p.bold(o.bold)
            pair(p, inner, boxed, "Item", "Amount")
            p.bold(false)
            rule(p, boxed, w)

            doc.lines.forEachIndexed { i, line ->
                wrapText(p, inner, boxed, "${i + 1}. ${line.name}")
                if (o.hsn && line.hsn.isNotBlank()) wrapText(p, inner, boxed, "   HSN: ${line.hsn}")
                val math = buildString {
                    append(qty(line.qty)).append(" ").append(line.unit).append(" @ ").append(money(line.rate))
                    // GST rate and discount are added only when positive, and qty trims the rate,
                    // so 18.00 shows as "+18%".
                    if (doc.isGst && line.gstRate > BigDecimal.ZERO) append(" +${qty(line.gstRate)}%")
                    if (line.discount > BigDecimal.ZERO) append(" -${money(line.discount)}")
                }
                // The total keeps its full width and the math is cut to fit the rest. With 32
                // inner columns and "1,200.00", 23 characters remain for the math.
                pair(p, inner, boxed, "   $math", money(line.total))
            }
        }

        rule(p, boxed, w)

        // ---- Totals ----
        pair(p, inner, boxed, "Subtotal", money(doc.subtotal))
        // Discount, other charges and round off rows appear only when nonzero.
        if (doc.discount.signum() != 0) pair(p, inner, boxed, "Discount", "-${money(doc.discount)}")
        // Inter-state documents show a single IGST row, and the others split the tax into CGST and
        // SGST.
        if (doc.isGst && o.taxSummary) {
            pair(p, inner, boxed, "Taxable", money(doc.taxable))
            if (doc.interState) pair(p, inner, boxed, "IGST", money(doc.igst))
            else {
                pair(p, inner, boxed, "CGST", money(doc.cgst))
                pair(p, inner, boxed, "SGST", money(doc.sgst))
            }
        }
        if (doc.otherCharges.signum() != 0) pair(p, inner, boxed, "Other charges", money(doc.otherCharges))
        if (doc.roundOff.signum() != 0) pair(p, inner, boxed, "Round off", money(doc.roundOff))

        when (o.theme) {
            // Receipt theme: one double-height line printed inverted.
            "receipt" -> {
                // The spaces inside the label and amount keep the text off the edges of the
                // inverted band.
                p.bold(true).reverse(true).size(1, 2)
                    .line(row(inner, boxed, " TOTAL", "Rs.${money(doc.grandTotal)} "))
                    .size(1, 1).reverse(false).bold(false)
            }
            else -> {
                p.bold(o.bold).size(1, 2)
                pair(p, inner, boxed, "TOTAL", "Rs.${money(doc.grandTotal)}")
                p.size(1, 1).bold(false)
            }
        }

        // Paid and balance due print only when present and positive.
        doc.paid?.takeIf { it.signum() > 0 }?.let { pair(p, inner, boxed, "Paid", money(it)) }
        doc.balance?.takeIf { it.signum() > 0 }?.let {
            p.bold(o.bold); pair(p, inner, boxed, "Balance due", money(it)); p.bold(false)
        }
        // Party balance prints whenever the option is on and a value exists, including zero or
        // negative values.
        if (o.partyBalance) doc.partyBalance?.let { pair(p, inner, boxed, "Party balance", money(it)) }

        rule(p, boxed, w)
        wrapText(p, inner, boxed, IndianCurrency.amountInWords(doc.grandTotal.toDouble()))

        if (doc.notes.isNotBlank()) {
            rule(p, boxed, w)
            wrapText(p, inner, boxed, doc.notes)
        }

        if (o.terms && doc.terms.isNotEmpty()) {
            rule(p, boxed, w)
            p.bold(o.bold); wrapText(p, inner, boxed, "Terms"); p.bold(false)
            doc.terms.forEach { wrapText(p, inner, boxed, it) }
        }

        // Only the boxed theme closes the body with a rule, which seals the bordered area.
        if (boxed) rule(p, boxed, w)

        // ---- QR ----
        if (o.qr) {
            // A QR code needs a UPI id. The amount is the positive balance when there is one,
            // otherwise the grand total, and the payee name falls back to the seller name.
            doc.bank?.takeIf { it.upiId.isNotBlank() }?.let { bank ->
                p.align(1).line()
                    .line("Scan to pay")
                    .qr(
                        QrCode.upiLink(
                            bank.upiId,
                            bank.upiName.ifBlank { doc.seller.name },
                            (doc.balance?.takeIf { it.signum() > 0 } ?: doc.grandTotal).toDouble(),
                        ),
                    )
                    .line("UPI: ${bank.upiId}")
                    .align(0)
            }
        }

        // ---- Footer ----
        p.align(1).line()
            .line(doc.footerLine.ifBlank { "Thank you for your business" })
            .align(0)

        // Optional trailing feed, cut and cash drawer kick.
        if (o.extraLines > 0) p.feed(o.extraLines)
        // Commands go out in a fixed order: extra feed, then cut, then drawer kick.
        if (o.autoCut) p.cut()
        if (o.drawer) p.drawer()
        return p
    }

    // ---------- layout helpers ----------

    private fun fit(s: String, width: Int): String =
        if (s.length <= width) s else s.take(maxOf(1, width - 2)) + ".."

    /**
     * A single logical row, left and right aligned, padded to the *inner* width,
     * with side borders when boxed.
     */
    private fun row(inner: Int, boxed: Boolean, left: String, right: String = ""): String {
        val right2 = right
        val gap = if (right2.isEmpty()) 0 else 1
        // The left text gets whatever the right text and one gap leave. With inner 28 and
        // "Amount", that is 21 characters. If the right text alone overflows, fit keeps one
        // character plus "..".
        val left2 = fit(left, inner - right2.length - gap)
        // maxOf stops a negative repeat when both sides overflow. Such a row then comes out wider
        // than the inner width.
        val text = left2 + " ".repeat(maxOf(0, inner - left2.length - right2.length)) + right2
        return if (boxed) "| $text |" else text
    }

    /**
     * Word-wraps free text to the inner width; words longer than a row are split.
     */
    private fun wrapText(p: EscPos, inner: Int, boxed: Boolean, text: String) {
        val lines = mutableListOf<String>()
        // Splits on single spaces, drops empty pieces, and chunks each word to the inner width.
        // With inner 10, "ABCDEFGHIJKL" becomes "ABCDEFGHIJ" and "KL".
        val words = text.split(' ').filter { it.isNotEmpty() }.flatMap { it.chunked(inner) }
        var current = ""
        for (word in words) {
            if (current.isNotEmpty()) {
                // A word joins the current line only if it fits with one separating space;
                // otherwise the current line is closed.
                if (current.length + 1 + word.length <= inner) {
                    current = "$current $word"
                    continue
                }
                lines.add(current)
            }
            current = word
        }
        // The last line is always added, so empty or all-space text still prints one padded row,
        // bordered when boxed.
        lines.add(current)
        lines.forEach { p.line(row(inner, boxed, it)) }
    }

    /**
     * Left column, right-aligned column, one row.
     */
    private fun pair(p: EscPos, inner: Int, boxed: Boolean, left: String, right: String = ""): EscPos {
        val text = row(inner, boxed, left, right)
        return p.line(text)
    }

    /**
     * When boxed, c is ignored and the rule is "+", dashes, "+" across the full w columns, which
     * lines up with the "| " and " |" row borders.
     */
    private fun rule(p: EscPos, boxed: Boolean, w: Int, c: Char = '-'): EscPos =
        p.line(
            if (boxed) "+" + "-".repeat(w - 2) + "+"
            else c.toString().repeat(w),
        )

    /** Prints a short test page. */
    fun test(shopName: String, paperWidth: Int): ByteArray {
        // The test page builds on EscPos's own pair and rule rather than this file's layout
        // helpers, and it always feeds four lines and cuts.
        val w = PrinterSettings.columns(paperWidth)
        val p = EscPos(w)
        p.align(1).bold(true).size(2, 2).line(shopName.take(w / 2)).size(1, 1).bold(false)
        p.line(Brand.NAME + " printer test").line("Paper: ${paperWidth}mm - $w columns").rule('=')
        p.align(0).pair("Item", "Amount").pair("Sample item", "100.00").rule()
            .bold(true).pair("TOTAL", "Rs.100.00").bold(false)
        p.align(1).line().line("If you can read this, printing works.").feed(4).cut()
        return p.bytes()
    }
}
