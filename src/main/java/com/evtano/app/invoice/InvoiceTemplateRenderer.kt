/*
 * Lays out a one-page invoice on an Android Canvas using a fixed 595×842 design grid, which render
 * stretches to the paper's point size before drawing. The sections are drawn top to bottom: frame,
 * header, meta strip, parties, items table, then the lower sections. The items table returns its
 * bottom edge, so the lower sections start just below the last row that was drawn. All drawing
 * goes through a few Paint fields that each section changes freely, so a helper must set every
 * paint property it relies on before drawing. Splitting items across pages is left to the caller,
 * which passes each page's item slice, its page number and count, and whether the totals belong on
 * that page.
 */
package com.evtano.app.invoice

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface

/**
 * Draws an invoice on an Android Canvas in *base* coordinates (595 × 842)
 * and scales to the target [InvoicePaper].
 */
class InvoiceTemplateRenderer {

    /**
     * BASE_W and BASE_H are the units every coordinate below uses; for example, a paper with
     * widthPt 612 and heightPt 792 gives sx ≈ 1.029 and sy ≈ 0.941, so the layout stretches
     * unevenly rather than keeping its aspect ratio.
     */
    private companion object {
        const val BASE_W = 595f
        const val BASE_H = 842f

        // --- Palette ---
        val TEAL = Color.rgb(6, 82, 92)
        /**
         * Fixed palette shared by every section; changing a value here recolours every place that
         * uses it.
         */
        val TEAL_2 = Color.rgb(10, 102, 110)
        val GOLD = Color.rgb(209, 157, 28)
        val GOLD_LIGHT = Color.rgb(249, 242, 222)
        val LIGHT_TEAL = Color.rgb(236, 247, 247)
        val LIGHT_BLUE = Color.rgb(239, 247, 250)
        val BORDER = Color.rgb(215, 222, 225)
        val TEXT = Color.rgb(22, 43, 58)
        val MUTED = Color.rgb(81, 99, 110)
        val WHITE = Color.WHITE
    }

    /**
     * The five paints are long-lived and changed in place by each helper, so these initial
     * settings only hold until the first section overwrites them.
     */
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = WHITE }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 0.8f; color = BORDER }
    /**
     * Body text paint; helpers switch its alignment to RIGHT or CENTER and put it back to LEFT so
     * later callers keep left-aligned text.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TEXT; typeface = Typeface.create("sans-serif", Typeface.NORMAL); letterSpacing = 0.01f }
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TEAL; typeface = Typeface.create("serif", Typeface.BOLD) }
    private val boldPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TEXT; typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL); letterSpacing = 0.02f }

    /**
     * Renders one page with [pageItems].  Footer/summary sections are only
     * drawn when [showFooterSections] is true.
     */
    fun render(
        canvas: Canvas,
        paper: InvoicePaper,
        invoice: InvoiceData,
        pageItems: List<InvoiceItem> = invoice.items,
        pageIndex: Int = 0,
        pageCount: Int = 1,
        showFooterSections: Boolean = true,
    ) {
        // Clearing happens before the scale so the whole physical page is whitened, not just the
        // scaled design area.
        canvas.drawColor(WHITE)
        // The horizontal and vertical factors are computed separately because paper aspect ratios
        // need not match 595:842.
        val sx = paper.widthPt / BASE_W
        val sy = paper.heightPt / BASE_H
        // The save/restore pair returns the caller's canvas matrix to its prior state after the
        // scaled drawing.
        canvas.save()
        canvas.scale(sx, sy)

        // The order matters only for overlap, since later sections paint over earlier ones where
        // they share space.
        drawFrame(canvas)
        drawHeader(canvas, invoice, pageIndex, pageCount)
        drawMetaStrip(canvas, invoice)
        drawParties(canvas, invoice)
        // Only the table height varies with input, so its returned bottom Y is the single value
        // passed to the lower sections.
        val tableBottom = drawItemsTable(canvas, pageItems, invoice.isInterState)
        drawBottomSections(canvas, invoice, tableBottom, showFooterSections)

        canvas.restore()
    }

    // ---------------------------------------------------------------- frame

    private fun drawFrame(c: Canvas) {
        // The frame is inset 11 units from the left, right and bottom edges and 10 from the top,
        // leaving room for the corner ornaments just inside it.
        stroke.color = GOLD
        stroke.strokeWidth = 0.7f
        c.drawRect(11f, 10f, BASE_W - 11f, BASE_H - 11f, stroke)
        // The same ornament is drawn at all four corners, with the mirror flags turning it to face
        // inward at each one.
        drawCornerOrnament(c, 16f, 15f, false, false)
        drawCornerOrnament(c, BASE_W - 16f, 15f, true, false)
        drawCornerOrnament(c, 16f, BASE_H - 16f, false, true)
        drawCornerOrnament(c, BASE_W - 16f, BASE_H - 16f, true, true)
    }

    /**
     * Translating to (x, y) and then scaling by -1 mirrors the local path, so one set of
     * coordinates serves every corner; with mirrorX true at x = 579, local x = 15 lands at 564.
     */
    private fun drawCornerOrnament(c: Canvas, x: Float, y: Float, mirrorX: Boolean, mirrorY: Boolean) {
        c.save()
        c.translate(x, y)
        c.scale(if (mirrorX) -1f else 1f, if (mirrorY) -1f else 1f)
        stroke.color = GOLD
        stroke.strokeWidth = 1.2f
        // The paths are built in local units of about 20×31 and are rebuilt on every call.
        val curve = Path().apply {
            moveTo(0f, 19f); cubicTo(2f, 10f, 5f, 4f, 15f, 2f)
            cubicTo(8f, 7f, 7f, 12f, 13f, 16f); cubicTo(17f, 19f, 20f, 15f, 18f, 11f)
        }
        c.drawPath(curve, stroke)
        val curve2 = Path().apply {
            moveTo(0f, 30f); cubicTo(7f, 24f, 11f, 25f, 15f, 31f)
        }
        c.drawPath(curve2, stroke)
        // Small ring at the tip of the main curve, stroked rather than filled.
        c.drawCircle(20f, 4f, 1.5f, stroke)
        c.restore()
    }

    // ---------------------------------------------------------------- header

    private fun drawHeader(c: Canvas, invoice: InvoiceData, pageIndex: Int, pageCount: Int) {
        // Logo block (left) — uses the business logo if set, otherwise a crest mark.
        val logoRect = RectF(30f, 30f, 150f, 157f)
        // A supplied bitmap is drawn with 8-unit rounded corners; otherwise a drawn monogram
        // stands in for the logo.
        if (invoice.business.logo != null) {
            drawBitmapFit(c, invoice.business.logo, logoRect, 8f)
        } else {
            drawFallbackLogo(c, logoRect, invoice.business.name)
        }

        // Vertical gold rule.
        stroke.color = GOLD
        // Thin divider between the logo column and the business details.
        stroke.strokeWidth = 0.8f
        c.drawLine(165f, 33f, 165f, 154f, stroke)

        // Business identity.
        val bizUpper = invoice.business.name.uppercase()
        titlePaint.textSize = 22f
        // The font shrinks one unit at a time from 22 until the uppercase name fits in 270 units
        // or reaches 11; a name still too wide at 11 is then cut with an ellipsis by the next
        // line.
        while (titlePaint.textSize > 11f && titlePaint.measureText(bizUpper) > 270f) {
            titlePaint.textSize -= 1f
        }
        c.drawText(ellipsize(bizUpper, 270f, titlePaint), 184f, 55f, titlePaint)
        // The size goes back to 22 so a long name's shrunk size does not carry into later
        // titlePaint uses.
        titlePaint.textSize = 22f

        textPaint.color = MUTED
        textPaint.textSize = 7.7f
        // A blank tagline leaves its line empty and does not shift the rows below.
        if (invoice.business.tagline.isNotBlank()) c.drawText(invoice.business.tagline, 184f, 71f, textPaint)

        textPaint.color = TEXT
        textPaint.textSize = 8f
        // Each icon sits about 9 units above its text baseline, so icon and text share a row.
        drawTinyIcon(c, TinyIcon.PHONE, 185f, 86f); c.drawText(invoice.business.phone, 202f, 95f, textPaint)
        drawTinyIcon(c, TinyIcon.MAIL, 185f, 101f); c.drawText(invoice.business.email, 202f, 110f, textPaint)
        drawTinyIcon(c, TinyIcon.LOCATION, 185f, 116f)
        // The address may take two lines of 9.5 units; its return value is ignored because the
        // GSTIN row is placed at a fixed Y.
        drawTextBlock(c, invoice.business.address, 202f, 125f, 205f, textPaint, 9.5f, 2)
        drawTinyIcon(c, TinyIcon.GEAR, 185f, 144f); boldPaint.textSize = 8f
        c.drawText("GSTIN: ${invoice.business.gstin}", 202f, 153f, boldPaint)

        // Right block — document title + copy label + thank-you tag.
        titlePaint.textSize = 18f
        // Right alignment anchors the title at x = 560, so longer titles grow leftward toward the
        // centre of the page.
        titlePaint.textAlign = Paint.Align.RIGHT
        titlePaint.textSize = 15f
        titlePaint.color = GOLD
        c.drawText(invoice.title, BASE_W - 35f, 55f, titlePaint)
        // Colour, size and alignment go back to the header defaults of teal, 22 and LEFT.
        titlePaint.color = TEAL
        titlePaint.textSize = 22f
        titlePaint.textAlign = Paint.Align.LEFT

        stroke.color = GOLD
        stroke.strokeWidth = 1.0f
        // Gold underline spanning x = 448 to 560 beneath the document title.
        c.drawLine(BASE_W - 147f, 62f, BASE_W - 35f, 62f, stroke)

        fill.color = Color.rgb(244, 244, 244)
        // The grey pill spans x = 458 to 560, so its centre x = 509 is where the copy label is
        // drawn.
        c.drawRoundRect(RectF(BASE_W - 137f, 68f, BASE_W - 35f, 84f), 3f, 3f, fill)
        textPaint.textSize = 6.8f
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.color = Color.DKGRAY
        // A blank copy label leaves the pill empty.
        if (invoice.copyLabel.isNotBlank()) c.drawText(invoice.copyLabel, BASE_W - 86f, 78.5f, textPaint)

        textPaint.textAlign = Paint.Align.LEFT
        titlePaint.textSize = 10f
        // The italic typeface is used only for the thank-you lines, then swapped back to bold
        // serif.
        titlePaint.typeface = Typeface.create("serif", Typeface.ITALIC)
        titlePaint.textAlign = Paint.Align.CENTER
        c.drawText("Thank you", BASE_W - 85f, 108f, titlePaint)
        c.drawText("for your business!", BASE_W - 85f, 122f, titlePaint)
        titlePaint.typeface = Typeface.create("serif", Typeface.BOLD)
        titlePaint.textAlign = Paint.Align.LEFT
        stroke.color = GOLD
        c.drawLine(BASE_W - 105f, 128f, BASE_W - 65f, 128f, stroke)

        // The page label appears only when there is more than one page; pageIndex is zero-based,
        // so index 0 of 3 reads "Page 1 of 3".
        if (pageCount > 1) {
            textPaint.textSize = 6f; textPaint.color = MUTED
            textPaint.textAlign = Paint.Align.RIGHT
            c.drawText("Page ${pageIndex + 1} of $pageCount", BASE_W - 35f, 146f, textPaint)
            textPaint.textAlign = Paint.Align.LEFT
        }
    }

    // ------------------------------------------------------------- meta strip

    private fun drawMetaStrip(c: Canvas, invoice: InvoiceData) {
        // The strip spans y = 166 to 210 across the full inner width.
        val top = 166f; val h = 44f
        fill.color = LIGHT_TEAL
        c.drawRoundRect(RectF(28f, top, BASE_W - 28f, top + h), 4f, 4f, fill)
        // These are always four cells; the third takes its label from the invoice so it can show a
        // due or other date caption.
        val cells = listOf(
            MetaCell("Invoice No.", invoice.invoiceNo, TinyIcon.DOCUMENT),
            MetaCell("Invoice Date", invoice.invoiceDate, TinyIcon.CALENDAR),
            MetaCell(invoice.dueLabel, invoice.dueDate, TinyIcon.CALENDAR),
            MetaCell("Place of Supply", invoice.placeOfSupply, TinyIcon.LOCATION),
        )
        // Equal cell widths: (595 − 56) / 4 = 134.75 units each.
        val cellW = (BASE_W - 56f) / cells.size
        cells.forEachIndexed { idx, cell ->
            val x = 28f + idx * cellW
            // A divider is drawn only at the left edge of the second and later cells, so there are
            // three dividers.
            if (idx > 0) {
                stroke.color = Color.rgb(185, 205, 208); stroke.strokeWidth = 0.6f
                c.drawLine(x, top + 8f, x, top + h - 8f, stroke)
            }
            // The icon sits 16 units into the cell, and the title and value start 46 units in.
            drawTinyIcon(c, cell.icon, x + 16f, top + 17f, scale = 1.15f)
            boldPaint.textSize = 7.5f
            c.drawText(cell.title, x + 46f, top + 18f, boldPaint)
            textPaint.textSize = 8.2f; textPaint.color = TEXT
            // The value gets one line of cellW − 54 = 80.75 units; a longer single word is
            // ellipsized, and later words are dropped.
            drawTextBlock(c, cell.value, x + 46f, top + 32f, cellW - 54f, textPaint, 9f, 1)
        }
    }

    // --------------------------------------------------------------- parties

    private fun drawParties(c: Canvas, invoice: InvoiceData) {
        // Two cards share one top: the left runs x 28 to 292 and the right x 301 to 567.
        val top = 220f; val h = 98f
        val left = RectF(28f, top, 292f, top + h)
        val right = RectF(301f, top, BASE_W - 28f, top + h)
        fill.color = Color.rgb(253, 249, 239); c.drawRoundRect(left, 4f, 4f, fill)
        fill.color = LIGHT_BLUE; c.drawRoundRect(right, 4f, 4f, fill)
        drawTinyIcon(c, TinyIcon.PERSON, 41f, top + 17f, scale = 1.1f)
        drawTinyIcon(c, TinyIcon.TRUCK, 314f, top + 17f, scale = 1.1f)
        boldPaint.textSize = 9f; c.drawText("Bill To", 63f, top + 19f, boldPaint)
        c.drawText("Ship To", 336f, top + 19f, boldPaint)
        drawParty(c, invoice.billTo, 63f, top + 37f, 205f)
        // With no ship-to party, the Ship To card repeats the bill-to details.
        drawParty(c, invoice.shipTo ?: invoice.billTo, 336f, top + 37f, 205f)
    }

    /**
     * Draws the name, then lets the address set where the optional phone and GSTIN lines go, so
     * missing fields close up the gap.
     */
    private fun drawParty(c: Canvas, party: PartyInfo, x: Float, y: Float, width: Float) {
        boldPaint.textSize = 8.5f
        c.drawText(party.name, x, y, boldPaint)
        textPaint.color = TEXT; textPaint.textSize = 7.4f
        // drawTextBlock returns the Y after the last address line; a two-line address starting at
        // y + 13 returns y + 31.
        var below = drawTextBlock(c, party.address, x, y + 13f, width, textPaint, 9f, 3)
        if (party.phone.isNotBlank()) {
            // The phone line moves the cursor by 10 so the GSTIN line falls under it; with no
            // phone, GSTIN takes its place.
            c.drawText("Phone: ${party.phone}", x, below + 1f, textPaint); below += 10f
        }
        if (party.gstin.isNotBlank()) {
            boldPaint.textSize = 7.4f
            c.drawText("GSTIN: ${party.gstin}", x, below + 1f, boldPaint)
        }
    }

    // ----------------------------------------------------------- items table

    /** Returns the Y coordinate where the table ends (after the subtotal band). */
    private fun drawItemsTable(c: Canvas, items: List<InvoiceItem>, isInterState: Boolean): Float {
        // The table spans x = 28 to 567; the header band runs y = 327 to 355 and rows follow
        // directly below it.
        val tableLeft = 28f; val tableRight = BASE_W - 28f
        val headerTop = 327f; val headerH = 28f
        // Column boundaries (relative to tableLeft).
        val cols = floatArrayOf(0f, 28f, 205f, 258f, 300f, 356f, 412f, 452f, 539f)
        // The 9 boundaries in cols bound the 8 headers, and the last boundary, 539, equals the
        // table width (567 − 28), so Amount ends at the right edge.
        val headers = arrayOf("No.", "Item Description", "HSN/SAC", "Qty.", "Rate (₹)", "Discount (₹)", "Tax", "Amount (₹)")

        // Header band.
        fill.color = TEAL
        // The rounded band is overdrawn from 4 units down with a square rectangle, so only the top
        // corners stay round and the rows meet a flat edge.
        c.drawRoundRect(RectF(tableLeft, headerTop, tableRight, headerTop + headerH), 4f, 4f, fill)
        fill.color = TEAL
        c.drawRect(tableLeft, headerTop + 4f, tableRight, headerTop + headerH, fill)
        boldPaint.color = WHITE; boldPaint.textSize = 6.7f; boldPaint.textAlign = Paint.Align.CENTER
        // Each header is centred between its two boundaries; "Item Description" sits at (56 + 233)
        // / 2 = 144.5.
        headers.forEachIndexed { i, h ->
            val cx = (tableLeft + cols[i] + tableLeft + cols[i + 1]) / 2f
            c.drawText(h, cx, headerTop + 17.5f, boldPaint)
        }
        boldPaint.textAlign = Paint.Align.LEFT
        boldPaint.color = TEXT

        // Rows.
        var rowY = headerTop + headerH
        // The row height is fixed whatever the content, so the table height is 28 + 37 × rows +
        // 27; how many rows fit on a page is decided by the caller.
        val rowH = 37f
        stroke.color = Color.rgb(220, 226, 228); stroke.strokeWidth = 0.55f
        // Alternating fills start white for the first row of each page, since idx restarts for
        // every pageItems list.
        items.forEachIndexed { idx, item ->
            fill.color = if (idx % 2 == 0) WHITE else Color.rgb(250, 252, 252)
            c.drawRect(tableLeft, rowY, tableRight, rowY + rowH, fill)
            c.drawLine(tableLeft, rowY + rowH, tableRight, rowY + rowH, stroke)
            // column separators
            cols.drop(1).dropLast(1).forEach { bx -> c.drawLine(tableLeft + bx, rowY, tableLeft + bx, rowY + rowH, stroke) }

            textPaint.color = TEXT; textPaint.textSize = 6.6f
            // The row number is idx + 1 within this page's list, so numbering restarts on each
            // page.
            drawCentered(c, (idx + 1).toString(), tableLeft + cols[0], tableLeft + cols[1], rowY, rowH, textPaint)

            // Description: bold name + small description, vertically centred.
            boldPaint.textSize = 8.6f
            // The name column allows 205 − 28 − 12 = 165 units, leaving 7 units of left padding
            // and some right margin.
            val nameMax = cols[2] - cols[1] - 12f
            val nameLines = wrapLines(item.name, nameMax, boldPaint, 2)
            val hasDesc = item.description.isNotBlank()
            // The block height is 10.5 per name line plus 7 if there is a description; for two
            // lines plus a description it is 28, giving a first baseline of rowY + 4.5 + 7.5 =
            // rowY + 12.
            val blockH = nameLines.size * 10.5f + if (hasDesc) 7f else 0f
            var ty = rowY + (rowH - blockH) / 2f + 7.5f
            nameLines.forEach { line -> c.drawText(line, tableLeft + cols[1] + 7f, ty, boldPaint); ty += 10.5f }
            if (hasDesc) {
                textPaint.textSize = 5.7f; textPaint.color = MUTED
                // The description always gets a single line at the width of the name, ellipsized
                // if longer.
                c.drawText(ellipsize(item.description, nameMax, textPaint), tableLeft + cols[1] + 7f, ty, textPaint)
            }

            textPaint.color = TEXT; textPaint.textSize = 6.3f
            drawCentered(c, item.hsnSac, tableLeft + cols[2], tableLeft + cols[3], rowY, rowH, textPaint)
            // The quantity, rates, tax and amount are centred both ways in their cells by
            // drawCentered.
            drawCentered(c, formatQty(item), tableLeft + cols[3], tableLeft + cols[4], rowY, rowH, textPaint)
            drawCentered(c, IndianCurrency.plain(item.rate), tableLeft + cols[4], tableLeft + cols[5], rowY, rowH, textPaint)
            drawCentered(c, IndianCurrency.plain(item.discount), tableLeft + cols[5], tableLeft + cols[6], rowY, rowH, textPaint)
            // The tax column shows only the GST rate as a percentage, not the CGST/SGST/IGST
            // split.
            drawCentered(c, "${trimRate(item.gstRate)}%", tableLeft + cols[6], tableLeft + cols[7], rowY, rowH, textPaint)
            drawCentered(c, IndianCurrency.plain(item.total), tableLeft + cols[7], tableLeft + cols[8], rowY, rowH, textPaint)
            rowY += rowH
        }

        // Subtotal band (gold, sum of taxable amounts).
        val subH = 27f
        // The subtotal band sits directly under the last row, or under the header when the item
        // list is empty.
        fill.color = GOLD_LIGHT
        c.drawRect(tableLeft, rowY, tableRight, rowY + subH, fill)
        boldPaint.textSize = 7f
        c.drawText("SUBTOTAL", tableLeft + 38f, rowY + 17f, boldPaint)
        textPaint.textAlign = Paint.Align.RIGHT
        boldPaint.textAlign = Paint.Align.RIGHT
        boldPaint.textSize = 10f
        // The band sums item.taxable, not the item.total values shown in the Amount column, so on
        // a multi-page invoice it covers only this page's items.
        val subtotal = items.sumOf { it.taxable }
        c.drawText(IndianCurrency.money(subtotal), tableRight - 10f, rowY + 18f, boldPaint)
        textPaint.textAlign = Paint.Align.LEFT
        boldPaint.textAlign = Paint.Align.LEFT
        // The returned Y is the bottom of the subtotal band, which the lower sections use as their
        // starting point.
        return rowY + subH
    }

    // ------------------------------------------------------ lower sections

    private fun drawBottomSections(c: Canvas, invoice: InvoiceData, tableBottom: Float, showFooterSections: Boolean) {
        // All lower sections start 8 units below the table.
        var y = tableBottom + 8f

        // Pages that do not carry the totals show only a continuation note and the page footer.
        if (!showFooterSections) {
            textPaint.textSize = 7.2f; textPaint.color = MUTED
            textPaint.textAlign = Paint.Align.RIGHT
            c.drawText("Continued on next page →", BASE_W - 35f, y + 18f, textPaint)
            textPaint.textAlign = Paint.Align.LEFT
            drawPageFooter(c, invoice)
            return
        }

        val colLeftX = 32f
        val colLeftW = 267f
        val colRightX = 326f
        // The right column runs from x = 326 to 560, so colRightW is 234.
        val colRightW = BASE_W - 35f - colRightX

        // --- Notes (left) ---
        drawTinyIcon(c, TinyIcon.NOTE, colLeftX, y + 10f, scale = 0.95f)
        // The notes block sits at the top of the left column, alongside the totals box.
        boldPaint.textSize = 9f; c.drawText("Notes", colLeftX + 24f, y + 12f, boldPaint)
        textPaint.textSize = 6.6f; textPaint.color = MUTED
        var ny = y + 25f
        // At most three notes are shown, two lines each, and ny moves down after each one so the
        // next note starts below it.
        invoice.notes.take(3).forEachIndexed { i, note ->
            ny = drawTextBlock(c, "${i + 1}. $note", colLeftX + 24f, ny, colLeftW - 16f, textPaint, 8f, 2)
        }

        // --- Totals (right) ---
        val totalsTop = y
        // The totals box has a fixed height of 105; rows start 16 units down and step 15, so five
        // rows place the last baseline at +76, just above the gold strip that starts at +77.
        val totalsBottom = y + 105f
        fill.color = LIGHT_BLUE
        c.drawRoundRect(RectF(colRightX, totalsTop, BASE_W - 35f, totalsBottom), 4f, 4f, fill)
        var ty = totalsTop + 16f
        // The tax rows switch between one IGST row and a CGST/SGST pair; other charges and
        // round-off appear only when they are exactly non-zero.
        val rows = mutableListOf<Pair<String, Double>>().apply {
            add("Taxable Amount" to invoice.taxableAmount)
            if (invoice.isInterState) add("IGST" to invoice.igst)
            else { add("CGST" to invoice.cgst); add("SGST" to invoice.sgst) }
            if (invoice.otherCharges != 0.0) add("Other Charges" to invoice.otherCharges)
            if (invoice.roundOff != 0.0) add("Round Off" to invoice.roundOff)
        }
        rows.forEachIndexed { idx, (label, value) ->
            if (idx == 0) {
                boldPaint.textSize = 7f
                c.drawText(label, colRightX + 16f, ty, boldPaint)
                boldPaint.textAlign = Paint.Align.RIGHT
                c.drawText(IndianCurrency.money(value), colRightX + colRightW - 12f, ty, boldPaint)
                boldPaint.textAlign = Paint.Align.LEFT
            } else {
                // The other rows use regular text, and their alignment returns to LEFT after each
                // value so the next label draws from the left.
                textPaint.textSize = 7.1f; textPaint.color = TEXT
                c.drawText(label, colRightX + 16f, ty, textPaint)
                textPaint.textAlign = Paint.Align.RIGHT
                c.drawText(IndianCurrency.money(value), colRightX + colRightW - 12f, ty, textPaint)
                textPaint.textAlign = Paint.Align.LEFT
            }
            ty += 15f
        }
        // Gold total strip.
        val totalStripTop = totalsBottom - 28f
        fill.color = GOLD_LIGHT
        c.drawRect(colRightX, totalStripTop, BASE_W - 35f, totalsBottom, fill)
        boldPaint.textSize = 11f
        c.drawText("Total Amount", colRightX + 16f, totalsBottom - 10f, boldPaint)
        boldPaint.textAlign = Paint.Align.RIGHT
        boldPaint.textSize = 12f
        // The grand total comes from invoice.totalAmount, not from adding up the rows shown above
        // it.
        c.drawText(IndianCurrency.money(invoice.totalAmount), BASE_W - 35f - 12f, totalsBottom - 10f, boldPaint)
        boldPaint.textAlign = Paint.Align.LEFT

        // --- Terms (left, under notes) ---
        val termsY0 = maxOf(ny + 12f, totalsTop + 76f)
        // Terms start 12 units below the last note, or at totalsTop + 76, whichever is lower; with
        // no notes, ny stays at y + 25, so the second value wins.
        drawTinyIcon(c, TinyIcon.CLIPBOARD, colLeftX, termsY0 + 10f, scale = 0.95f)
        boldPaint.textSize = 9f; c.drawText("Terms & Conditions", colLeftX + 24f, termsY0 + 12f, boldPaint)
        textPaint.textSize = 6.5f; textPaint.color = MUTED
        var ty2 = termsY0 + 25f
        // Terms follow the same rule as notes: at most three, two lines each, with ty2 marking
        // where the next one starts.
        invoice.terms.take(3).forEachIndexed { i, term ->
            ty2 = drawTextBlock(c, "${i + 1}. $term", colLeftX + 24f, ty2, colLeftW - 16f, textPaint, 8f, 2)
        }

        // --- Amount in words (right) ---
        val wordsY0 = totalsBottom + 10f
        // Amount in words starts 10 units under the totals box; the text may take three lines of 8
        // units.
        drawTinyIcon(c, TinyIcon.NOTE, colRightX, wordsY0 + 6f, scale = 0.85f)
        boldPaint.textSize = 8.7f; c.drawText("Amount in Words", colRightX + 23f, wordsY0 + 8f, boldPaint)
        textPaint.textSize = 6.6f; textPaint.color = TEXT
        drawTextBlock(c, IndianCurrency.amountInWords(invoice.totalAmount), colRightX + 23f, wordsY0 + 22f, colRightW - 25f, textPaint, 8f, 3)

        // Divider line above the bank details.
        val midY = maxOf(ty2 + 13f, termsY0 + 72f)
        // The divider is placed at least 13 units below the terms and never higher than termsY0 +
        // 72; it is drawn 3 units above midY.
        stroke.color = GOLD; stroke.strokeWidth = 0.7f
        c.drawLine(32f, midY - 3f, 307f, midY - 3f, stroke)

        // --- Bank details (left, bottom) ---
        var by = midY + 12f
        // The bank block starts 12 units under the divider and its first row sits 17 units below
        // the heading.
        drawTinyIcon(c, TinyIcon.BANK, colLeftX, by, scale = 0.95f)
        boldPaint.textSize = 8.7f; c.drawText("Bank Details", colLeftX + 24f, by + 2f, boldPaint)
        textPaint.textSize = 6.6f; textPaint.color = TEXT
        by += 17f
        // bankRow captures and moves the outer by; blank values are skipped entirely, so the later
        // rows move up.
        fun bankRow(label: String, value: String) {
            if (value.isBlank()) return
            c.drawText(label, colLeftX + 24f, by, textPaint)
            // The values line up in a column 59 units right of the labels.
            c.drawText(":  $value", colLeftX + 24f + 59f, by, textPaint)
            by += 10f
        }
        bankRow("Bank Name", invoice.business.bankName)
        bankRow("Account Name", invoice.business.accountName)
        bankRow("Account No.", invoice.business.accountNo)
        bankRow("IFSC", invoice.business.ifsc)
        bankRow("Branch", invoice.business.branch)

        // --- Signature box (right) ---
        val sigTop = wordsY0 + 54f
        // The signature box hangs off the totals column: it starts 54 units below the
        // amount-in-words heading and is 96 units tall, so it does not depend on the left column's
        // height.
        val sigBottom = sigTop + 96f
        stroke.color = GOLD; stroke.strokeWidth = 0.8f
        c.drawRoundRect(RectF(colRightX, sigTop, BASE_W - 35f, sigBottom), 5f, 5f, stroke)
        if (invoice.business.signature != null) {
            // The signature is stretched into the box less 55-unit side margins and the space
            // above the signature line; a zero corner takes the plain draw path.
            drawBitmapFit(c, invoice.business.signature, RectF(colRightX + 55f, sigTop + 6f, BASE_W - 35f - 55f, sigBottom - 36f), 0f)
        }
        // Signature line.
        stroke.color = GOLD
        c.drawLine(colRightX + 58f, sigBottom - 31f, BASE_W - 35f - 58f, sigBottom - 31f, stroke)
        boldPaint.textAlign = Paint.Align.CENTER
        boldPaint.textSize = 7.2f
        // Caption and business name are centred on the right column's midpoint, 326 + 117 = 443.
        c.drawText("Authorized Signature", colRightX + colRightW / 2f, sigBottom - 19f, boldPaint)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = 5.7f; textPaint.color = MUTED
        c.drawText(invoice.business.name.uppercase(), colRightX + colRightW / 2f, sigBottom - 10f, textPaint)
        textPaint.textAlign = Paint.Align.LEFT
        boldPaint.textAlign = Paint.Align.LEFT

        // The footer is drawn on every page, whichever branch was taken.
        drawPageFooter(c, invoice)
    }

    /**
     * The footer sits at y = 804 whatever the content height, so tall content above can reach it.
     */
    private fun drawPageFooter(c: Canvas, invoice: InvoiceData) {
        val y = BASE_H - 38f
        stroke.color = GOLD; stroke.strokeWidth = 0.65f
        c.drawLine(44f, y, BASE_W - 44f, y, stroke)
        textPaint.textSize = 5.5f; textPaint.color = MUTED
        textPaint.textAlign = Paint.Align.CENTER
        c.drawText(invoice.footerText, BASE_W / 2f, y + 15f, textPaint)
        textPaint.textAlign = Paint.Align.LEFT
    }

    // ------------------------------------------------------------ helpers

    private data class MetaCell(val title: String, val value: String, val icon: TinyIcon)

    /**
     * Keys for the hand-drawn glyphs in drawTinyIcon.
     */
    private enum class TinyIcon { PHONE, MAIL, LOCATION, GEAR, DOCUMENT, CALENDAR, PERSON, TRUCK, NOTE, CLIPBOARD, BANK }

    /**
     * The monogram uses the first letters of the first two space-separated words, uppercased;
     * "acme traders ltd" gives "AT", and a blank name gives "B".
     */
    private fun drawFallbackLogo(c: Canvas, rect: RectF, name: String) {
        val cx = rect.centerX()
        val initials = name.trim().split(" ").filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.first().uppercaseChar().toString() }.ifBlank { "B" }
        fill.color = TEAL
        // Filled teal square of 68×68 units with a gold outline, centred in the logo area.
        c.drawRoundRect(RectF(cx - 34f, rect.top + 12f, cx + 34f, rect.top + 80f), 10f, 10f, fill)
        stroke.color = GOLD; stroke.strokeWidth = 1.6f
        c.drawRoundRect(RectF(cx - 34f, rect.top + 12f, cx + 34f, rect.top + 80f), 10f, 10f, stroke)
        boldPaint.textAlign = Paint.Align.CENTER
        // One initial is drawn larger than two so a single letter fills the square about as much.
        boldPaint.textSize = if (initials.length > 1) 26f else 30f
        boldPaint.color = GOLD
        c.drawText(initials, cx, rect.top + 56f, boldPaint)
        boldPaint.textSize = 8f; boldPaint.color = TEAL
        // The uppercase name goes under the square, ellipsized to the logo width less 6 units.
        c.drawText(ellipsize(name.uppercase(), rect.width() - 6f, boldPaint), cx, rect.bottom - 14f, boldPaint)
        boldPaint.textAlign = Paint.Align.LEFT
        textPaint.textAlign = Paint.Align.LEFT
        // The bold paint is returned to left alignment and text colour so later sections keep
        // their defaults.
        boldPaint.color = TEXT
    }

    /**
     * The bitmap's full source rectangle is stretched to dst, so its aspect ratio follows dst
     * rather than being kept.
     */
    private fun drawBitmapFit(c: Canvas, bmp: Bitmap, dst: RectF, corner: Float) {
        val src = Rect(0, 0, bmp.width, bmp.height)
        // Without rounding, the bitmap is drawn directly with filtering for smoother scaling.
        if (corner <= 0f) {
            c.drawBitmap(bmp, src, dst, Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG))
            return
        }
        // An offscreen layer bounded by dst makes SRC_IN clip against only the white rounded mask,
        // not the page already drawn.
        val layer = c.saveLayer(dst, null)
        fill.color = WHITE
        c.drawRoundRect(dst, corner, corner, fill)
        val p = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // SRC_IN keeps bitmap pixels only where the mask is opaque, which cuts the image to
            // the rounded shape.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            isFilterBitmap = true
        }
        c.drawBitmap(bmp, src, dst, p)
        p.xfermode = null
        // Restoring the layer merges the clipped image back onto the canvas; fill is left white.
        c.restoreToCount(layer)
    }

    /** Draws greedy word-wrapped text; returns the Y below the last line. */
    private fun drawTextBlock(
        c: Canvas, text: String, x: Float, startY: Float, maxWidth: Float,
        paint: Paint, lineHeight: Float, maxLines: Int,
    ): Float {
        // Words are split on any run of whitespace; a blank text gives a single empty word, so
        // nothing is drawn and startY is returned.
        val words = text.trim().split(Regex("\\s+"))
        if (words.isEmpty()) return startY
        var line = ""; var lines = 0; var y = startY
        // commit draws only while fewer than maxLines lines have been drawn, and moves y down one
        // line each time.
        fun commit(l: String) { if (lines < maxLines) { c.drawText(l, x, y, paint); y += lineHeight; lines++ } }
        for (word in words) {
            val test = if (line.isEmpty()) word else "$line $word"
            // Words are added to the line while it fits; when the line is full and the limit is
            // reached, the remaining words are dropped with no ellipsis.
            if (paint.measureText(test) <= maxWidth) line = test
            else { if (line.isNotEmpty()) commit(line); if (lines >= maxLines) { line = ""; break }; line = word }
        }
        // Only the final leftover line may be ellipsized; a single word wider than maxWidth gets
        // "…" here.
        if (line.isNotEmpty() && lines < maxLines) commit(if (paint.measureText(line) <= maxWidth) line else ellipsize(line, maxWidth, paint))
        return y
    }

    /** Word-wrapped lines for the item name (used for vertical centring). */
    private fun wrapLines(text: String, maxWidth: Float, paint: Paint, maxLines: Int): List<String> {
        // Splitting on single spaces and removing empties means tabs or newlines stay inside
        // words.
        val words = text.trim().split(" ").filter { it.isNotEmpty() }
        val out = mutableListOf<String>()
        var line = ""
        for (word in words) {
            val test = if (line.isEmpty()) word else "$line $word"
            // When a word overflows, the current line is saved; once out reaches maxLines the loop
            // stops and the pending word is discarded.
            if (paint.measureText(test) <= maxWidth) line = test
            else { if (line.isNotEmpty()) out.add(line); line = word; if (out.size == maxLines) break }
        }
        if (line.isNotEmpty() && out.size < maxLines) out.add(line)
        // Trims out to maxLines entries; as the loop stops adding at that count, this normally
        // leaves it unchanged.
        while (out.size > maxLines) out.removeAt(out.size - 1)
        if (out.isNotEmpty()) {
            // The last line is passed through ellipsize, which returns it unchanged if it already
            // fits.
            val idx = out.size - 1; out[idx] = ellipsize(out[idx] + "", maxWidth, paint)
        }
        return out
    }

    /**
     * Characters are removed from the end until text plus "…" fits; if nothing fits, only "…" is
     * returned.
     */
    private fun ellipsize(text: String, maxWidth: Float, paint: Paint): String {
        if (paint.measureText(text) <= maxWidth) return text
        var t = text
        while (t.isNotEmpty() && paint.measureText("$t…") > maxWidth) t = t.dropLast(1)
        return "$t…"
    }

    private fun drawCentered(c: Canvas, text: String, left: Float, right: Float, top: Float, height: Float, paint: Paint) {
        val prevAlign = paint.textAlign
        paint.textAlign = Paint.Align.CENTER
        val fm = paint.fontMetrics
        // Font ascent is negative, so subtracting (ascent + descent) / 2 centres the glyphs on the
        // box; with ascent −6, descent 1.6 and height 37, the baseline is top + 18.5 + 2.2.
        val baseline = top + height / 2f - (fm.ascent + fm.descent) / 2f
        c.drawText(text, (left + right) / 2f, baseline, paint)
        // The caller's alignment is put back so the shared paint keeps its state.
        paint.textAlign = prevAlign
    }

    /**
     * Splits on newlines and centres the whole block vertically, moving the first baseline up by
     * half of the (lines − 1) × lineSpacing span.
     */
    private fun drawCenteredMultiline(c: Canvas, text: String, left: Float, right: Float, top: Float, height: Float, paint: Paint, lineSpacing: Float) {
        val lines = text.split("\n")
        val prevAlign = paint.textAlign
        paint.textAlign = Paint.Align.CENTER
        val totalH = (lines.size - 1) * lineSpacing
        val fm = paint.fontMetrics
        val baseline = top + height / 2f - totalH / 2f - (fm.ascent + fm.descent) / 2f
        lines.forEachIndexed { i, l -> c.drawText(l, (left + right) / 2f, i * lineSpacing + baseline, paint) }
        paint.textAlign = prevAlign
    }

    private fun formatQty(item: InvoiceItem): String {
        // Whole quantities lose their decimal part: 2.0 with unit "pcs" reads "2 pcs", while 2.5
        // reads "2.5 pcs".
        val q = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
        return "$q ${item.unit}"
    }

    /**
     * 18.0 shows as "18", while 12.5 stays "12.5".
     */
    private fun trimRate(v: Double): String = if (v % 1.0 == 0.0) v.toInt().toString() else v.toString()

    /**
     * Icons are drawn in a local box about 14–15 units wide with its top-left at (x, y), then
     * scaled; this overwrites the stroke colour and width and the fill colour, so callers set
     * those again after drawing an icon.
     */
    private fun drawTinyIcon(c: Canvas, icon: TinyIcon, x: Float, y: Float, scale: Float = 1f) {
        c.save(); c.translate(x, y); c.scale(scale, scale)
        stroke.color = TEAL; stroke.strokeWidth = 1.7f
        fill.color = TEAL
        when (icon) {
            TinyIcon.PHONE -> {
                val p = Path().apply { moveTo(1f, 0f); cubicTo(0f, 5f, 5f, 11f, 11f, 12f); lineTo(14f, 9f); lineTo(10f, 6f); lineTo(8f, 8f); cubicTo(5f, 7f, 3f, 5f, 3f, 3f); lineTo(5f, 2f); close() }
                c.drawPath(p, fill)
            }
            TinyIcon.MAIL -> { c.drawRect(0f, 1f, 14f, 11f, stroke); c.drawLine(0f, 2f, 7f, 7f, stroke); c.drawLine(14f, 2f, 7f, 7f, stroke) }
            TinyIcon.LOCATION -> { c.drawCircle(7f, 5f, 4f, stroke); c.drawCircle(7f, 5f, 1.2f, fill); val p = Path().apply { moveTo(4f, 8f); lineTo(7f, 13f); lineTo(10f, 8f) }; c.drawPath(p, stroke) }
            TinyIcon.GEAR -> { c.drawCircle(7f, 6f, 4f, stroke); c.drawCircle(7f, 6f, 1.5f, stroke)
                // Eight teeth at 45° steps, each a radial line from radius 5.2 to 7 around the
                // centre (7, 6).
                for (i in 0 until 8) { val a = Math.toRadians(i * 45.0)
                    c.drawLine(7f + (5.2 * kotlin.math.cos(a)).toFloat(), 6f + (5.2 * kotlin.math.sin(a)).toFloat(), 7f + (7.0 * kotlin.math.cos(a)).toFloat(), 6f + (7.0 * kotlin.math.sin(a)).toFloat(), stroke) } }
            TinyIcon.DOCUMENT -> { c.drawRoundRect(RectF(1f, 0f, 11f, 14f), 1f, 1f, stroke); c.drawLine(4f, 4f, 9f, 4f, stroke); c.drawLine(4f, 7f, 9f, 7f, stroke); c.drawLine(4f, 10f, 8f, 10f, stroke) }
            TinyIcon.CALENDAR -> { c.drawRoundRect(RectF(0f, 2f, 14f, 13f), 1.5f, 1.5f, stroke); c.drawLine(0f, 5f, 14f, 5f, stroke); c.drawLine(4f, 0f, 4f, 4f, stroke); c.drawLine(10f, 0f, 10f, 4f, stroke) }
            TinyIcon.PERSON -> { c.drawCircle(7f, 4f, 3f, fill); c.drawRoundRect(RectF(1f, 8f, 13f, 14f), 3f, 3f, fill) }
            TinyIcon.TRUCK -> { c.drawRect(0f, 3f, 9f, 10f, fill); val p = Path().apply { moveTo(9f, 6f); lineTo(13f, 6f); lineTo(15f, 9f); lineTo(15f, 10f); lineTo(9f, 10f); close() }; c.drawPath(p, fill); c.drawCircle(4f, 11f, 2f, fill); c.drawCircle(12f, 11f, 2f, fill) }
            TinyIcon.NOTE -> { c.drawRoundRect(RectF(1f, 0f, 12f, 14f), 1f, 1f, stroke); c.drawLine(4f, 4f, 10f, 4f, stroke); c.drawLine(4f, 7f, 10f, 7f, stroke); c.drawLine(4f, 10f, 8f, 10f, stroke) }
            TinyIcon.CLIPBOARD -> { c.drawRoundRect(RectF(1f, 2f, 13f, 14f), 1.5f, 1.5f, stroke); c.drawRoundRect(RectF(4f, 0f, 10f, 4f), 1f, 1f, stroke); c.drawLine(4f, 7f, 10f, 7f, stroke); c.drawLine(4f, 10f, 10f, 10f, stroke) }
            TinyIcon.BANK -> { val p = Path().apply { moveTo(0f, 5f); lineTo(7f, 0f); lineTo(14f, 5f); close() }; c.drawPath(p, fill); c.drawRect(1f, 6f, 13f, 7.5f, fill); c.drawRect(2f, 8f, 4f, 13f, fill); c.drawRect(6f, 8f, 8f, 13f, fill); c.drawRect(10f, 8f, 12f, 13f, fill); c.drawRect(0f, 13f, 14f, 14.5f, fill) }
        }
        // Restoring undoes the icon's translate and scale so the caller's coordinates are
        // unaffected.
        c.restore()
    }
}
