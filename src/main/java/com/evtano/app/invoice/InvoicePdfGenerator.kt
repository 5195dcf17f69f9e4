/*
 * Renders an invoice to a PDF file in the app's reports folder, splitting line items into
 * fixed-size chunks with one page per chunk. A single renderer draws every page, is told the page
 * index and count, and draws footer sections only on the last page. The finished document is
 * written to the file and then closed.
 */
package com.evtano.app.invoice

import android.content.Context
import android.graphics.pdf.PdfDocument
import java.io.File
import java.io.FileOutputStream

/**
 * Paginates an [InvoiceData] into one or more PDF pages and writes to [context.filesDir]/reports/.
 */
object InvoicePdfGenerator {

    /**
     * The default name replaces each slash in the invoice number so it cannot act as a path
     * separator.
     */
    fun generate(
        context: Context,
        invoice: InvoiceData,
        paper: InvoicePaper,
        fileName: String = "invoice_${invoice.invoiceNo.replace("/", "_")}_${paper.label}.pdf",
    ): File {
        val dir = File(context.filesDir, "reports").apply { mkdirs() }
        val out = File(dir, fileName)

        val perPage = when (paper) { InvoicePaper.A4 -> 6; InvoicePaper.A5 -> 4 }
        // An invoice with no items still gets one empty page. For example, 13 items on A4 give
        // chunks of 6, 6 and 1, which makes three pages.
        val pageChunks = invoice.items.chunked(perPage).ifEmpty { listOf(emptyList()) }

        val renderer = InvoiceTemplateRenderer()
        val doc = PdfDocument()
        try {
            pageChunks.forEachIndexed { idx, chunk ->
                val pageInfo = PdfDocument.PageInfo.Builder(paper.widthPt, paper.heightPt, idx + 1).create()
                val page = doc.startPage(pageInfo)
                val canvas = page.canvas
                renderer.render(
                    canvas = canvas,
                    paper = paper,
                    invoice = invoice,
                    pageItems = chunk,
                    pageIndex = idx,
                    pageCount = pageChunks.size,
                    showFooterSections = idx == pageChunks.lastIndex,
                )
                doc.finishPage(page)
            }
            FileOutputStream(out).use { doc.writeTo(it) }
        } finally {
            doc.close()
        }
        return out
    }
}
