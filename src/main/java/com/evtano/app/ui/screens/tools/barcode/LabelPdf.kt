/*
 * Builds a PDF of barcode labels and saves it under the app's files folder, in a "reports"
 * subfolder. write expands each row into one entry per copy and sizes the page. The page is either
 * a fixed A4 sheet of 595 by 842 points or a strip one label high and perRow labels wide. It cuts
 * the entries into page-sized chunks and places each label by column and row before calling
 * drawLabel. drawLabel stacks the top text, the Code-128 bars and then the bottom text. The bars
 * get whatever height the text and padding leave.
 */
package com.evtano.app.ui.screens.tools.barcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import com.evtano.app.data.repository.Product
import java.io.File
import java.io.FileOutputStream
import java.math.RoundingMode
import kotlin.math.max

object LabelPdf {
    /**
     * Points per millimetre, about 2.835; every layout length is in mm and is multiplied by this.
     */
    private const val PT = 72.0 / 25.4                       // mm -> pt

    fun write(context: Context, s: BarcodeState): File {
        val l = s.layout
        // A row with qty 3 yields three copies of its product, and a row with qty 0 yields none.
        val products = s.rows.flatMap { r -> List(r.qty) { r.product } }
        val doc = PdfDocument()
        return try {
            val isA4 = l.printer == "a4"
            // Strip width: perRow 2, w 50 and gap 3 give (100 + 3) × 2.835 ≈ 292 pt, truncated by
            // toInt.
            val pw = if (isA4) 595 else ((l.perRow * l.w + (l.perRow - 1) * l.gap) * PT).toInt()
            val ph = if (isA4) 842 else (l.h * PT).toInt()
            // A4 rows per page are floor((297 − 2·top) / h), at least 1: top 10 and h 25 give 277
            // / 25 → 11 rows, times perRow labels.
            val perPage = if (isA4) l.perRow * maxOf(1, ((297 - 2 * l.top) / l.h).toInt()) else l.perRow
            // Page numbers start at 1, and each chunk fills exactly one page.
            products.chunked(perPage).forEachIndexed { pageIdx, pageProducts ->
                val page = doc.startPage(PdfDocument.PageInfo.Builder(pw, ph, pageIdx + 1).create())
                pageProducts.forEachIndexed { i, p ->
                    val col = i % l.perRow
                    val row = i / l.perRow
                    // A4 labels are offset by the left and top margins, and strip labels start at
                    // the page edge; gap spaces only columns, so rows touch.
                    val x = ((if (isA4) l.left else 0.0) + col * (l.w + l.gap)) * PT
                    val y = ((if (isA4) l.top else 0.0) + row * l.h) * PT
                    drawLabel(page.canvas, s, p, x.toFloat(), y.toFloat(),
                              (l.w * PT).toFloat(), (l.h * PT).toFloat())
                }
                doc.finishPage(page)
            }
            // The file name is fixed, so each run overwrites the previous PDF.
            val dir = File(context.filesDir, "reports").apply { mkdirs() }
            val out = File(dir, "Barcode_labels.pdf")
            FileOutputStream(out).use { doc.writeTo(it) }
            out
        } finally { doc.close() }
    }

    /**
     * Draws one label in the box (x, y, w, h) in points, using a shared cursor cy that moves down
     * past each text line and the bars.
     */
    private fun drawLabel(c: Canvas, s: BarcodeState, p: Product,
                          x: Float, y: Float, w: Float, h: Float) {
        val l = s.layout
        // Text lines drawn above the barcode
        val top = mutableListOf<Pair<String, String>>()
        if (l.on("shop") && s.shop.isNotBlank()) top += "shop" to s.shop
        if (l.on("name")) top += "name" to p.name

        // Text lines drawn below the barcode
        val bottom = mutableListOf<Pair<String, String>>()
        if (l.on("code")) bottom += "code" to p.sku
        // MRP appears only when it is above zero and its field is switched on.
        val hasMrp = p.mrp.signum() > 0 && l.on("mrp")
        val priceTxt = "₹ " + p.price.setScale(2, RoundingMode.HALF_UP).toPlainString()
        // With both MRP and price on, they share one line, styled by the "price" field settings.
        if (hasMrp && l.on("price")) {
            bottom += "mrp+price" to
                "MRP ₹" + p.mrp.setScale(2, RoundingMode.HALF_UP).toPlainString() + "   " + priceTxt
        } else {
            if (hasMrp) bottom += "mrp" to
                "MRP ₹" + p.mrp.setScale(2, RoundingMode.HALF_UP).toPlainString()
            if (l.on("price")) bottom += "price" to priceTxt
        }

        fun paintFor(key: String): Paint {
            // A field with no settings defaults to size 22, not bold, which gives 22 × 0.3 = 6.6
            // pt text.
            val f = l.fields[if (key == "mrp+price") "price" else key]
                ?: Triple(true, 22, false)
            return Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = f.second * 0.3f
                typeface = if (f.third) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                textAlign = Paint.Align.CENTER; color = Color.BLACK
            }
        }
        val spacing = .15f
        // Each line takes textSize × 1.15, so two 6.6 pt lines need about 15.2 pt.
        fun textH(keys: List<Pair<String, String>>) =
            keys.sumOf { (k, _) -> paintFor(k).let { (it.textSize * (1 + spacing)).toDouble() } }.toFloat()

        val pad = 1.5.mm
        // The bars never shrink below 6 pt, so heavy text can push the bottom lines past the label
        // height.
        val barH = max(6f, h - 2 * pad - textH(top + bottom))

        var cy = y + pad
        fun drawFitted(key: String, text: String) {
            val p = paintFor(key)
            var t = text
            // Drops trailing characters until the text fits inside the padding, keeping at least
            // one character.
            while (t.length > 1 && p.measureText(t) > w - 2 * pad) t = t.dropLast(1)
            val baseline = cy + p.textSize
            // A trimmed text loses one more character to make room for the ellipsis.
            c.drawText(if (t.length < text.length) t.dropLast(1) + "…" else text,
                       x + w / 2, baseline, p)
            cy = baseline + p.textSize * spacing
        }
        top.forEach { (k, v) -> drawFitted(k, v) }

        // Code-128 of the SKU, drawn from the encoded bit-matrix (vector)
        runCatching {
            val m = Code128Writer().encode(p.sku, BarcodeFormat.CODE_128, 0, 0)
            // Each matrix column gets an equal share of the width inside the padding.
            val unit = (w - 2 * pad) / m.width
            val paint = Paint().apply { color = Color.BLACK }
            // Only row 0 is read, since every row of a 1D code is the same; bars start 0.5 pt
            // below the cursor.
            for (bx in 0 until m.width) if (m[bx, 0]) {
                c.drawRect(x + pad + bx * unit, cy + .5f,
                           x + pad + (bx + 1) * unit, cy + barH, paint)
            }
        }
        cy += barH
        bottom.forEach { (k, v) -> drawFitted(k, v) }
    }

    /**
     * Converts millimetres to points, so 1.5.mm ≈ 4.25 pt.
     */
    private val Double.mm get() = (this * PT).toFloat()
}
