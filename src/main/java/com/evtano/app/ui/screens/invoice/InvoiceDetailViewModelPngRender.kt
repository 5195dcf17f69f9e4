/*
 * Rasterises up to the first four pages of a PDF into bitmaps 1240 pixels wide, stacks them top to
 * bottom into one tall bitmap and saves that as a PNG in the app's reports folder. Each page
 * bitmap is recycled once it is drawn, and the combined bitmap is recycled after compressing. Any
 * exception along the way gives null instead of a file.
 */
package com.evtano.app.ui.screens.invoice

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.evtano.app.data.repository.Invoice
import java.io.File
import java.io.FileOutputStream

internal class InvoiceDetailViewModelPngRender(
    private val file: File,
    private val model: InvoiceDetailViewModel,
    private val invoice: Invoice,
) {
    fun render(): File? = runCatching {
            val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            // The first four pages are rendered, then the document is closed before stitching.
            val pages = fd.use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    buildList {
                        for (i in 0 until minOf(renderer.pageCount, 4)) {
                            renderer.openPage(i).use { page ->
                                val w = 1240
                                // Keeps the page's aspect ratio: a 612 by 792 page gives 1240 ×
                                // 792 / 612 ≈ 1604.7, truncated to 1604 pixels.
                                val h = (w * page.height.toFloat() / page.width).toInt()
                                val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                                // A white fill first means transparent parts of the page come out
                                // white rather than transparent.
                                b.eraseColor(android.graphics.Color.WHITE)
                                page.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                add(b)
                            }
                        }
                    }
                }
            }
            // A PDF with zero pages leaves the list empty, so first() throws and runCatching
            // yields null.
            val w = pages.first().width
            val h = pages.sumOf { it.height }
            val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            var y = 0f
            pages.forEach {
                canvas.drawBitmap(it, 0f, y, null)
                y += it.height
                it.recycle()
            }
            val dir = File(model.context.filesDir, "reports").apply { mkdirs() }
            // Characters other than letters, digits and hyphens become underscores, so number A/12
            // gives Invoice_A_12.png.
            val png = File(dir, "Invoice_${invoice.number.replace(Regex("[^A-Za-z0-9-]"), "_")}.png")
            FileOutputStream(png).use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
            out.recycle()
            png
        }.getOrNull()
}
