/*
 * Draws an invoice onto one or more PDF pages with Android's PdfDocument and Canvas, then saves it
 * into the reports folder. The work happens inside write, whose local helpers share one running
 * vertical cursor y, the current page, its canvas and a page counter. startPage draws the full
 * seller, meta and buyer header only on page 1, and draws the column header row on every page. The
 * line items follow, then totals, amount in words, notes, payment details with an optional UPI QR,
 * the signatory and the footer, all in that order. ensure starts a new page before any block that
 * would cross the bottom limit, and endPage stamps the page footer.
 */
package com.evtano.app.utils.export

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.evtano.app.Brand
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.QrCode
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal

/**
 * Invoice PDF writer built on plain [PdfDocument] + [Canvas].
 */
object InvoicePdf {

    /**
     * Page size is in PDF points; 595 by 842 is A4, and the usable width between the margins is
     * 595 - 2 * 32 = 531.
     */
    private const val PAGE_WIDTH = 595f
    private const val PAGE_HEIGHT = 842f
    private const val MARGIN = 32f

    /**
     * These are ARGB ints used for the accent fill and text, muted text, rules and the
     * alternate-row stripe.
     */
    private val TEAL = Color.rgb(0, 139, 120)
    private val GREY = Color.rgb(96, 104, 112)
    private val LINE = Color.rgb(207, 213, 220)
    private val STRIPE = Color.rgb(243, 246, 245)

    fun write(context: Context, doc: InvoiceDoc, fileName: String): File {
        val dir = ReportExport.reportsDir(context)
        // Every character outside letters, digits, dot, underscore, space and hyphen becomes '_';
        // the result is trimmed and its inner spaces also become '_'. For example, "INV/01 A"
        // becomes "INV_01_A". The same name overwrites any earlier file of that name in the
        // directory.
        val safe = fileName.replace(Regex("[^A-Za-z0-9._ -]"), "_").trim().replace(' ', '_')
        val file = File(dir, "$safe.pdf")

        // The finally block closes the document whether drawing or writing succeeds or throws.
        val pdf = PdfDocument()
        try {
            // page and canvas are assigned by startPage before anything draws, and every draw
            // below goes to whichever page is current at that moment.
            var pageNumber = 0
            lateinit var page: PdfDocument.Page
            lateinit var canvas: Canvas
            // y is the top of the next free band on the current page; text is drawn at y plus an
            // offset, so the offset sets the baseline within the band.
            var y = 0f

            // Paints.
            val pTitle = p(17f, bold = true, color = TEAL)
            val pH2 = p(12f, bold = true)
            val pBase = p(8.6f)
            val pMuted = p(7.8f, color = GREY)
            val pBold = p(8.6f, bold = true)
            val pSmallMuted = p(7.6f, color = GREY)
            val pWhite = p(8f, bold = true, color = Color.WHITE)
            val pFill = Paint().apply { color = TEAL }
            val pStripe = Paint().apply { color = STRIPE }
            val pLine = Paint().apply { color = LINE; strokeWidth = 0.6f }
            val pBox = Paint().apply { color = LINE; strokeWidth = 0.8f; style = Paint.Style.STROKE }

            // ── Column layout (logical width is always MARGIN..563) ────────
            // label, relative width, right-aligned
            data class Col(val label: String, val w: Float, val right: Boolean)
            // Each cells list built per line item must match this list in order and count, because
            // cell i is drawn at widths[i] with cols[i]'s alignment. The GST layout adds HSN,
            // Taxable, GST and Tax columns.
            val cols = if (doc.isGst) listOf(
                Col("#", 0.35f, false), Col("Item", 3.9f, false), Col("HSN", 0.8f, false),
                Col("Qty", 0.8f, true), Col("Rate", 1.0f, true), Col("Taxable", 1.1f, true),
                Col("GST", 0.55f, true), Col("Tax", 0.9f, true), Col("Amount", 1.15f, true),
            ) else listOf(
                Col("#", 0.35f, false), Col("Item", 5.4f, false), Col("Qty", 1.0f, true),
                Col("Rate", 1.2f, true), Col("Amount", 1.4f, true),
            )
            // Widths are shares of the sum. Without GST the sum is 9.35, so "#" gets 0.35 * 531 /
            // 9.35 ≈ 19.9 points and "Item" about 306.7. With GST the sum is 10.55.
            val total = cols.sumOf { it.w.toDouble() }.toFloat()
            val widths = cols.map { it.w * (PAGE_WIDTH - 2 * MARGIN) / total }

            // This helper opens the next numbered page and resets y to the top margin. The caller
            // must have finished any open page first, because PdfDocument allows only one open
            // page at a time.
            fun startPage() {
                pageNumber++
                page = pdf.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH.toInt(), PAGE_HEIGHT.toInt(), pageNumber).create())
                canvas = page.canvas
                y = MARGIN
                // Only the first page carries the header blocks; later pages start straight at the
                // table header row.
                if (pageNumber == 1) {
                    // Header: shop name + title.
                    canvas.drawText(fit(doc.seller.name, pTitle, 330f), MARGIN, y + 14f, pTitle)
                    val title = fit(doc.title, pH2, PAGE_WIDTH)
                    val titleW = pH2.measureText(title)
                    canvas.drawText(title, PAGE_WIDTH - MARGIN - titleW, y + 14f, pH2)
                    y += 22f
                    // The copy label, when present, sits right-aligned under the title in the band
                    // just reserved. Its own height is not added to y.
                    doc.copyLabel?.let { fit(it, pMuted, PAGE_WIDTH) }?.let { c ->
                        val w = pMuted.measureText(c)
                        canvas.drawText(c, PAGE_WIDTH - MARGIN - w, y + 9f, pMuted)
                    }
                    // Seller details (left).
                    val sellerLines = listOf(
                        doc.seller.address,
                        listOf(doc.seller.phone?.takeIf { it.isNotBlank() }?.let { "Ph: $it" },
                            doc.seller.email.takeIf { it.isNotBlank() }).filterNotNull()
                            .joinToString("  ·  "),
                        listOf(doc.seller.gstin.takeIf { it.isNotBlank() }?.let { "GSTIN: $it" },
                            doc.seller.stateName.takeIf { it.isNotBlank() }?.let { "State: $it (${doc.seller.stateCode})" })
                            .filterNotNull().joinToString("  ·  "),
                    )
                    // Blank lines are dropped, so a seller with no phone, email, GSTIN or state
                    // name takes only the address row.
                    sellerLines.filter { it.isNotBlank() }.forEach {
                        canvas.drawText(fit(it, pMuted, 330f), MARGIN, y + 9f, pMuted)
                        y += 11f
                    }
                    y += 8f
                    canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, pLine)
                    y += 8f
                    // Meta block (right) — number, date, due.
                    val metaTop = y
                    val meta = listOf(
                        "No." to doc.number, "Date" to doc.date,
                        doc.dueLabel to doc.dueValue, "Payment" to doc.paymentMode,
                    ).filter { it.first.isNotBlank() && it.second.isNotBlank() }
                    // The meta block keeps its own cursor my on the right while y moves down the
                    // buyer block on the left, so both columns start at metaTop. An entry appears
                    // only when both its label and its value are non-blank.
                    var my = metaTop
                    meta.forEach { (k, v) ->
                        canvas.drawText(fit(k, pSmallMuted, PAGE_WIDTH), PAGE_WIDTH - MARGIN - 170f, my + 9f, pSmallMuted)
                        val value = fit(v, pBold, PAGE_WIDTH)
                        canvas.drawText(value, PAGE_WIDTH - MARGIN - pBold.measureText(value), my + 9f, pBold)
                        my += 12f
                    }
                    // Buyer "Bill To" block (left).
                    canvas.drawText("Bill To", MARGIN, y + 9f, pSmallMuted)
                    y += 12f
                    canvas.drawText(fit(doc.buyer.name, p(10f, bold = true), 300f), MARGIN, y + 10f, p(10f, bold = true))
                    y += 13f
                    listOf(
                        doc.buyer.address,
                        doc.buyer.phone?.takeIf { it.isNotBlank() }?.let { "Ph: $it" } ?: "",
                        doc.buyer.gstin?.takeIf { it.isNotBlank() }?.let { "GSTIN: $it" } ?: "",
                        doc.buyer.stateName?.takeIf { it.isNotBlank() }?.let { "Place of supply: $it (${doc.buyer.stateCode})" } ?: "",
                    ).filter { it.isNotBlank() }.forEach {
                        canvas.drawText(fit(it, pBase, 300f), MARGIN, y + 9f, pBase)
                        y += 11f
                    }
                    // The table starts 10 points below whichever column is taller, so it clears
                    // both the meta block and the buyer block.
                    y = maxOf(y, my) + 10f
                }
                // Table header row.
                canvas.drawRect(MARGIN, y, PAGE_WIDTH - MARGIN, y + 17f, pFill)
                // Labels are drawn with 4 points of padding, against the left edge of their column
                // or, for right-aligned columns, against its right edge.
                var x = MARGIN
                cols.forEachIndexed { i, c ->
                    val w = widths[i]
                    if (c.right) {
                        val tw = pWhite.measureText(c.label); canvas.drawText(c.label, x + w - 4f - tw, y + 12f, pWhite)
                    } else canvas.drawText(c.label, x + 4f, y + 12f, pWhite)
                    x += w
                }
                y += 17f
            }

            // The footer is drawn on the current page before it is finished. Once finishPage runs,
            // the canvas must not be used until the next startPage.
            fun endPage() {
                val footer = "Page $pageNumber" + "  ·  Generated by ${Brand.NAME}"
                val f = fit(footer, pMuted, PAGE_WIDTH - 2 * MARGIN)
                canvas.drawText(f, (PAGE_WIDTH - pMuted.measureText(f)) / 2f, PAGE_HEIGHT - 18f, pMuted)
                pdf.finishPage(page)
            }

            // The bottom limit is 842 - 40 = 802, which keeps content clear of the page footer
            // baseline at 824. A block taller than a whole page still starts a new page and then
            // overflows it.
            fun ensure(height: Float) {
                if (y + height > PAGE_HEIGHT - 40f) { endPage(); startPage() }
            }

            // The first page must be open before any row is drawn, because canvas is lateinit.
            startPage()

            // ── Line items ──────────────────────────────────────────────────
            doc.lines.forEachIndexed { idx, line ->
                ensure(17f)
                // ensure(17f) has already moved to a new page if this row would cross the limit.
                // Odd indexes, meaning the 2nd, 4th and so on, get the stripe fill behind the row.
                if (idx % 2 == 1) canvas.drawRect(MARGIN, y, PAGE_WIDTH - MARGIN, y + 17f, pStripe)
                // The cell order follows cols exactly, including the GST-only cells at the same
                // positions.
                val cells = buildList {
                    add((idx + 1).toString())
                    add(line.name)
                    if (doc.isGst) add(line.hsn)
                    add(line.qty.fmt() + " " + line.unit)
                    add(money(line.rate))
                    if (doc.isGst) { add(money(line.taxable)); add(line.gstRate.fmt() + "%"); add(money(line.tax)) }
                    add(money(line.total))
                }
                var x = MARGIN
                cells.forEachIndexed { i, text ->
                    val w = widths[i]
                    val right = cols[i].right
                    // Text is truncated to the column width minus 4 points of padding on each
                    // side.
                    val drawW = (w - 8f)
                    if (right) {
                        // The truncated string is measured so that right alignment uses the width
                        // actually drawn, ellipsis included.
                        val tw = pBase.measureText(fit(text, pBase, drawW))
                        canvas.drawText(fit(text, pBase, drawW), x + w - 4f - tw, y + 12f, pBase)
                    } else {
                        canvas.drawText(fit(text, pBase, drawW), x + 4f, y + 12f, pBase)
                    }
                    x += w
                }
                // A rule is drawn under each row, and the next row starts directly below it.
                canvas.drawLine(MARGIN, y + 17f, PAGE_WIDTH - MARGIN, y + 17f, pLine)
                y += 17f
            }

            // ── Totals ──────────────────────────────────────────────────────
            val totalRows = buildList {
                add("Subtotal" to money(doc.subtotal))
                // A discount is listed only when it is non-zero and is shown with a leading "- ",
                // so the sign comes from the label, not from the value.
                if (doc.discount.signum() != 0) add("Discount" to "- " + money(doc.discount))
                if (doc.isGst) {
                    add("Taxable" to money(doc.taxable))
                    // Inter-state invoices show a single IGST row; otherwise the tax is split into
                    // CGST and SGST rows.
                    if (doc.interState) add("IGST" to money(doc.igst)) else { add("CGST" to money(doc.cgst)); add("SGST" to money(doc.sgst)) }
                }
                if (doc.otherCharges.signum() != 0) add("Other charges" to money(doc.otherCharges))
                if (doc.roundOff.signum() != 0) add("Round off" to money(doc.roundOff))
            }
            // The room reserved is 13 points per row plus 60 for the grand total, paid and balance
            // rows and spacing. For example, 5 rows reserve 125 points, so the totals block is not
            // split across pages.
            ensure(totalRows.size * 13f + 60f)
            val boxTop = y + 8f
            // Labels start 200 points left of the right margin, and values are right-aligned to
            // the margin.
            val labelRight = PAGE_WIDTH - MARGIN - 200f
            var ty = boxTop
            totalRows.forEach { (k, v) ->
                canvas.drawText(k, labelRight, ty + 9f, pBase)
                val vw = pBase.measureText(v); canvas.drawText(v, PAGE_WIDTH - MARGIN - vw, ty + 9f, pBase)
                ty += 13f
            }
            canvas.drawLine(labelRight, ty + 2f, PAGE_WIDTH - MARGIN, ty + 2f, pLine)
            ty += 6f
            canvas.drawText("Grand Total", labelRight, ty + 11f, p(11f, bold = true))
            run {
                val v = "₹ " + money(doc.grandTotal)
                val vw = p(11f, bold = true, color = TEAL).measureText(v)
                canvas.drawText(v, PAGE_WIDTH - MARGIN - vw, ty + 11f, p(11f, bold = true, color = TEAL))
            }
            ty += 17f
            // Paid and Balance due appear only when they are present and positive; a zero or null
            // value adds no row.
            if (doc.paid != null && doc.paid.signum() > 0) {
                canvas.drawText("Paid", labelRight, ty + 9f, pBase)
                val v = money(doc.paid); val vw = pBase.measureText(v)
                canvas.drawText(v, PAGE_WIDTH - MARGIN - vw, ty + 9f, pBase); ty += 13f
            }
            if (doc.balance != null && doc.balance.signum() > 0) {
                canvas.drawText("Balance due", labelRight, ty + 9f, pBold)
                val v = money(doc.balance); val vw = p(8.6f, bold = true, color = Color.rgb(204, 85, 0)).measureText(v)
                canvas.drawText(v, PAGE_WIDTH - MARGIN - vw, ty + 9f, p(8.6f, bold = true, color = Color.rgb(204, 85, 0)))
                ty += 13f
            }
            // From here y is the totals cursor plus a gap, so the amount in words follows the last
            // totals row that was drawn.
            y = ty + 4f

            // Amount in words.
            canvas.drawText(fit("Amount in words: ${IndianCurrency.amountInWords(doc.grandTotal.toDouble())}", pBold, PAGE_WIDTH - 2 * MARGIN), MARGIN, y + 9f, pBold)
            y += 16f

            // Notes / remark.
            if (doc.notes.isNotBlank()) {
                canvas.drawText(fit("Notes: ${doc.notes}", pMuted, PAGE_WIDTH - 2 * MARGIN), MARGIN, y + 9f, pMuted)
                y += 13f
            }

            // ── Bank + UPI QR and signatory (right) ─────────────────────────
            ensure(110f)
            // Payment details on the left and the signatory on the right share this top edge.
            // ensure(110f) above keeps the 92-point block and its gap on one page.
            val blockTop = y + 8f
            run {
                val b = doc.bank
                if (b != null) {
                    val bankLines = listOf(
                        "Bank" to b.bankName, "A/C No" to b.accountNo, "IFSC" to b.ifsc,
                        "Holder" to b.holder, "UPI" to b.upiId,
                    ).filter { it.second.isNotBlank() }
                    // When every bank field is blank, the whole payment section, heading included,
                    // is skipped.
                    if (bankLines.isNotEmpty() || b.upiId.isNotBlank()) {
                        canvas.drawText("Payment details", MARGIN, blockTop + 9f, pSmallMuted)
                        var by = blockTop + 12f
                        bankLines.forEach { (k, v) ->
                            canvas.drawText(fit("$k: $v", pBase, 220f), MARGIN, by + 9f, pBase); by += 11f
                        }
                        if (b.upiId.isNotBlank()) {
                            // The QR payee falls back to the seller name when the UPI name is null
                            // or blank.
                            val payee = b.upiName?.takeIf { it.isNotBlank() } ?: doc.seller.name
                            // The QR amount is the outstanding balance when it is positive,
                            // otherwise the grand total.
                            val amount = doc.balance.takeIf { it != null && it.signum() > 0 } ?: doc.grandTotal
                            // If QR generation throws, the code carries on without the image and
                            // without the "Scan to pay" caption.
                            val qr = runCatching { QrCode.encode(QrCode.upiLink(b.upiId, payee, amount.toDouble()), 300) }.getOrNull()
                            qr?.let {
                                // The whole bitmap is scaled into a 72 by 72 point square placed
                                // 230 points right of the margin.
                                canvas.drawBitmap(it, Rect(0, 0, it.width, it.height),
                                    RectF(MARGIN + 230f, blockTop, MARGIN + 302f, blockTop + 72f), null)
                                canvas.drawText("Scan to pay", MARGIN + 230f, blockTop + 82f, pMuted)
                            }
                        }
                    }
                }
            }
            // Signatory (right).
            val signRight = PAGE_WIDTH - MARGIN
            val sigText = fit("For ${doc.seller.name}", pBold, PAGE_WIDTH)
            val sigW = pBold.measureText(sigText)
            canvas.drawText(sigText, signRight - sigW, blockTop + 9f, pBold)
            // The signature rule is 120 points wide and is right-aligned, with the signatory
            // caption below it.
            canvas.drawLine(signRight - 120f, blockTop + 60f, signRight, blockTop + 60f, pLine)
            val auth = "Authorised Signatory"; canvas.drawText(auth, signRight - pMuted.measureText(auth), blockTop + 72f, pMuted)

            // y moves past the QR caption and the signatory block before the optional footer rule
            // and text.
            y = blockTop + 92f
            doc.footerLine.takeIf { it.isNotBlank() }?.let {
                canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, pLine)
                val f = fit(it, pMuted, PAGE_WIDTH - 2 * MARGIN)
                canvas.drawText(f, (PAGE_WIDTH - pMuted.measureText(f)) / 2f, y + 12, pMuted)
            }

            // The last page is finished here, and the document is written only after every page is
            // closed.
            endPage()
            // use closes the stream even if writeTo throws.
            FileOutputStream(file).use { pdf.writeTo(it) }
        } finally {
            pdf.close()
        }
        return file
    }

    // ── helpers ────────────────────────────────────────────────────────
    private fun p(size: Float, bold: Boolean = false, color: Int = Color.BLACK) = Paint().apply {
        // A new Paint is made on each call, so the inline p(...) calls create separate Paint
        // objects for measuring and for drawing.
        textSize = size; isAntiAlias = true; this.color = color
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * The BigDecimal is converted to double before formatting.
     */
    private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true, false)

    /**
     * Trailing zeros are removed and scientific notation is avoided, so 2.500 prints as "2.5" and
     * 10.00 as "10".
     */
    private fun BigDecimal.fmt(): String = stripTrailingZeros().toPlainString()

    /**
     * This helper returns the string unchanged when it fits within max. Otherwise it drops
     * trailing characters until the text plus "…" fits.
     */
    private fun fit(s: String, p: Paint, max: Float): String {
        if (p.measureText(s) <= max) return s
        var t = s
        // If nothing fits, the loop stops at the empty string and the result is "…" alone.
        while (t.isNotEmpty() && p.measureText("$t…") > max) t = t.dropLast(1)
        return "$t…"
    }
}
