/*
 * Turns an InvoiceDoc into a PDF file or a preview bitmap, choosing the engine by template key:
 * "premium" and "web" go through InvoicePdfGenerator with mapped InvoiceData, every other key
 * through InvoicePdf. The short write overload reads template and paper from DocSettings and
 * delegates to the full one. toInvoiceData bridges the domain document and the generator's model,
 * and preview reuses both paths so it matches the file that would be written.
 */
package com.evtano.app.utils.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.evtano.app.invoice.BusinessInfo
import com.evtano.app.invoice.InvoiceData
import com.evtano.app.invoice.InvoiceItem
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.invoice.InvoicePdfGenerator
import com.evtano.app.invoice.InvoiceTemplateRenderer
import com.evtano.app.invoice.PartyInfo
import com.evtano.app.utils.Photos
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Routes document PDF generation to an engine by template:
 *
 *   premium/web → [InvoicePdfGenerator] (fixed-size page of the chosen paper)
 *   any other   → [InvoicePdf]
 */
object DocumentPdf {

    private const val PREMIUM_KEY = "premium"

    fun write(
        context: Context,
        doc: InvoiceDoc,
        fileName: String
    ): File = write(
        context, doc, fileName,
        template = DocSettings.template(context),
        paper = DocSettings.paper(context)
    )

    fun write(
        context: Context,
        doc: InvoiceDoc,
        fileName: String,
        template: String,
        paper: InvoicePaper
    ): File {
        if (template != PREMIUM_KEY && template != "web") {
            return InvoicePdf.write(context, doc, fileName)
        }
        // Only the generator path cleans the name: characters other than letters, digits, dot,
        // underscore, space and hyphen become underscores, then spaces do too, e.g. "INV/001 Ram"
        // becomes "INV_001_Ram.pdf".
        val safe = fileName.replace(Regex("[^A-Za-z0-9._ -]"), "_").trim().replace(' ', '_')
        return InvoicePdfGenerator.generate(context, toInvoiceData(doc, context), paper, "$safe.pdf")
    }

    /**
     * Map the domain [InvoiceDoc] to InvoiceData: logo/signature become Bitmaps,
     * items keep per-line gst + discount, and the difference between grandTotal
     * and Σitems + otherCharges becomes a signed roundOff when it is below 1.
     */
    fun toInvoiceData(doc: InvoiceDoc, context: Context? = null): InvoiceData {
        // Images load only when a context is supplied and the file name is non-blank; any load
        // error leaves the bitmap null instead of failing the export.
        val logo = context?.let { ctx ->
            doc.logoFile.takeIf { it.isNotBlank() }
                ?.let { runCatching { Photos.thumb(ctx, it, 600) }.getOrNull() }
        }
        val signature = context?.let { ctx ->
            doc.signatureFile.takeIf { it.isNotBlank() }
                ?.let { runCatching { Photos.thumb(ctx, it, 600) }.getOrNull() }
        }

        // A zero quantity is replaced by 1 only for the division below, which would otherwise
        // throw; the item still carries the original qty.
        val items = doc.lines.map { line ->
            val qty = if (line.qty.signum() == 0) BigDecimal.ONE else line.qty
            // Rate is the unit price before discount: taxable plus discount over qty at 4
            // decimals, e.g. (180 + 20) / 3 = 66.6667.
            val grossUnit = line.taxable.add(line.discount).divide(qty, 4, RoundingMode.HALF_UP)
            // Unit defaults to PCS, and GST rates are zeroed for non-GST documents.
            InvoiceItem(
                name = line.name,
                hsnSac = line.hsn,
                quantity = line.qty.toDouble(),
                unit = line.unit.ifBlank { "PCS" },
                rate = grossUnit.toDouble(),
                discount = line.discount.twoDecimals(),
                gstRate = if (doc.isGst) line.gstRate.toDouble() else 0.0
            )
        }
        // E.g. a grandTotal of 1000.00 against items totalling 999.60 and no other charges gives
        // an adjustment of 0.40; Math.round on cents removes floating-point residue.
        val otherCharges = doc.otherCharges.twoDecimals()
        // Amount needed on top of items and other charges to reach grandTotal, rounded to cents.
        val adjustment = Math.round((doc.grandTotal.twoDecimals() - (items.sumOf { it.total } + otherCharges)) * 100.0) / 100.0

        // copyLabel defaults by a case-sensitive "INVOICE" match, but any explicit label, even an
        // empty one, wins; an adjustment of 1.00 or more, e.g. 5.00, is reported as 0.0 round-off.
        return InvoiceData(
            business = BusinessInfo(
                name = doc.seller.name,
                address = doc.seller.address,
                phone = doc.seller.phone,
                email = doc.seller.email,
                gstin = doc.seller.gstin,
                bankName = doc.bank?.bankName ?: "",
                accountName = doc.bank?.holder ?: "",
                accountNo = doc.bank?.accountNo ?: "",
                ifsc = doc.bank?.ifsc ?: "",
                logo = logo,
                signature = signature
            ),
            invoiceNo = doc.number,
            invoiceDate = doc.date,
            dueDate = doc.dueValue.ifBlank { "-" },
            placeOfSupply = if (doc.buyer.stateName.isNotBlank())
                "${doc.buyer.stateName} (${doc.buyer.stateCode})" else "-",
            billTo = PartyInfo(
                name = doc.buyer.name,
                address = doc.buyer.address,
                phone = doc.buyer.phone,
                gstin = doc.buyer.gstin
            ),
            items = items,
            isInterState = doc.interState,
            receivedAmount = doc.paid?.toDouble() ?: 0.0,
            notes = listOfNotNull(doc.notes.ifBlank { null }),
            terms = doc.terms,
            footerText = doc.footerLine.ifBlank { "Thank you for your business" },
            title = doc.title,
            dueLabel = doc.dueLabel.ifBlank { "Due Date" },
            copyLabel = doc.copyLabel
                ?: if (doc.title.contains("INVOICE")) "ORIGINAL FOR RECIPIENT" else "",
            // Only differences below 1 are shown as round-off.
            roundOff = if (kotlin.math.abs(adjustment) < 1.0) adjustment else 0.0,
            otherCharges = otherCharges
        )
    }

    /**
     * Rounds half-up before converting, so 2.345 becomes 2.35.
     */
    private fun BigDecimal.twoDecimals(): Double =
        setScale(2, RoundingMode.HALF_UP).toDouble()

    /** Render a 1000 px wide preview of the document's first page. */
    fun preview(
        context: Context,
        doc: InvoiceDoc,
        template: String,
        paper: InvoicePaper
    ): Bitmap {
        // This branch ignores the requested paper and always writes an A4 file named
        // preview_compact through InvoicePdf before rasterising it.
        if (template != PREMIUM_KEY && template != "web") {
            // Other templates: render the first page of the real compact PDF.
            val file = write(
                context,
                doc,
                fileName = "preview_compact",
                template = "compact",
                paper = InvoicePaper.A4
            )
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                PdfRenderer(descriptor).use { renderer ->
                    renderer.openPage(0).use { page ->
                        val width = 1000
                        // Height keeps the page's aspect ratio, e.g. a 595 × 842 pt page gives a
                        // 1000 × 1415 px bitmap.
                        val height = (width * page.height.toFloat() / page.width).toInt()
                        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                            // The bitmap is filled white first so areas the page leaves undrawn
                            // are not transparent.
                            eraseColor(Color.WHITE)
                            page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }
        val width = 1000
        val height = (width * paper.heightPt.toFloat() / paper.widthPt).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Maps paper points onto the 1000 px bitmap so the renderer can draw in point coordinates.
        canvas.scale(width.toFloat() / paper.widthPt, height.toFloat() / paper.heightPt)
        val data = toInvoiceData(doc, context)
        // Only the first 6 items on A4, or 4 on other papers, are drawn as a single compact page;
        // later items do not appear in the preview.
        val firstPageCapacity = if (paper == InvoicePaper.A4) 6 else 4
        InvoiceTemplateRenderer().render(
            canvas,
            paper,
            data,
            data.items.take(firstPageCapacity),
            pageIndex = 0,
            pageCount = 1,
            showFooterSections = true
        )
        return bitmap
    }
}
