/*
 * Wraps one document screen's PDF work. Each action takes the document from the doc supplier,
 * produces a PDF file through withPdf, and hands that file to a share, print, save or image step.
 * Results reach the UI only through the state flows. busy gates jobs, while message, opened and
 * printError carry one-shot values that the UI clears with the matching consume call. Rendering
 * and file I/O run on Dispatchers.IO inside the given scope, and output names always come from
 * safeName.
 */
package com.evtano.app.ui.screens.invoice

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import com.evtano.app.R
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.invoice.InvoicePaper
import com.evtano.app.utils.export.DocSettings
import com.evtano.app.utils.export.DocumentActions
import com.evtano.app.utils.export.DocumentPdf
import com.evtano.app.utils.export.InvoiceDoc
import com.evtano.app.utils.export.ReportExport
import com.evtano.app.utils.export.WebPdf
import com.evtano.app.utils.print.PrinterSettings
import com.evtano.app.utils.print.Receipt
import com.evtano.app.utils.print.ThermalOptions
import com.evtano.app.utils.print.ThermalPrinter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Renders, shares, prints and saves a document's PDF for a document screen.
 *
 * [doc] loads the document to render. With a [writer] set, the preview and the
 * PDF file go through [WebPdf] (identified by [webId]) with the local render as
 * its fallback; without one they are rendered locally. [tools] supplies the
 * stored paper and thermal options when present.
 */
class DocPdfEngine(
    private val context: Context,
    private val scope: CoroutineScope,
    private val doc: suspend () -> InvoiceDoc?,
    private val fileBase: () -> String,
    private val webId: () -> String? = { null },
    private val writer: BooksWriter? = null,
    private val tools: ToolsRepository? = null,
) {
    /** True while a PDF or thermal-print job is running. */
    val busy = MutableStateFlow(false)

    /** A user-facing result message (string resource), once. */
    val message = MutableStateFlow<Int?>(null)

    /** The rendered preview bitmap; null while it is being drawn. */
    val preview = MutableStateFlow<Bitmap?>(null)

    /** The Downloads entry of a freshly saved PDF the UI should open, once. */
    val opened = MutableStateFlow<Uri?>(null)

    /** A thermal-print failure message, once. */
    val printError = MutableStateFlow<String?>(null)

    /** Strip whatever [fileBase] returns down to a filesystem-safe name. */
    private fun safeName() = fileBase().replace(Regex("[^A-Za-z0-9-]"), "_")

    /**
     * Clears and re-draws the preview: through [WebPdf] when a [writer] is set,
     * otherwise locally at the saved template and paper. A failed local render
     * gives a null preview.
     */
    fun redraw() {
        // Clearing first lets the UI show a drawing state; if doc() returns null the preview stays
        // null.
        preview.value = null
        scope.launch {
            val d = doc() ?: return@launch
            // Wrapped as a suspend lambda so the render runs only when invoked: directly without a
            // writer, or when WebPdf uses it.
            val local = suspend {
                withContext(Dispatchers.IO) {
                    runCatching {
                        // runCatching turns any render exception into a null bitmap rather than
                        // failing the coroutine.
                        DocumentPdf.preview(context, d, DocSettings.template(context), DocSettings.paper(context))
                    }.getOrNull()
                }
            }
            // The local render is WebPdf's fallback.
            if (writer != null)
                // Page index 0 and the document signature from WebPdf.sig go along with webId, and
                // the callback publishes whatever bitmap WebPdf hands back.
                WebPdf.previews(context, writer, webId(), 0, WebPdf.sig(d), local) { preview.value = it }
            else preview.value = local()
        }
    }

    /**
     * Run [then] with the document's PDF file. One in-flight job at a time
     * (guarded by [busy]).
     */
    private fun withPdf(then: suspend (File) -> Unit) {
        // A second call while a job runs is dropped, so rapid taps start only one job; busy is set
        // before launching, on the calling thread.
        if (busy.value) return
        busy.value = true
        scope.launch {
            try {
                // A null document ends the job quietly: no message is set and then is not called.
                doc()?.let {
                    // The name comes from safeName, so a base of "INV 12/3" becomes "INV_12_3".
                    val local = suspend { withContext(Dispatchers.IO) { DocumentPdf.write(context, it, safeName()) } }
                    // Exceptions thrown inside then itself are also caught below and reported as
                    // pdf_failed.
                    then(if (writer != null) WebPdf.fileOr(context, writer, webId(), 0, WebPdf.sig(it), local) else local())
                }
            } catch (_: Exception) {
                // A render failure is a transient error message, never a crash.
                message.value = R.string.pdf_failed
            } finally { busy.value = false }
        }
    }

    // Hands the PDF file to ReportExport.share.
    fun sharePdf() = withPdf { ReportExport.share(context, it) }

    /**
     * Saves [paper] as the document paper, re-draws the preview and prints the
     * PDF through the system print dialog. A print failure shows a message.
     */
    fun printRegular(activity: Context, paper: InvoicePaper) {
        // Keeps the current template and replaces only the paper, so the local preview render
        // below reads the new paper from DocSettings.
        DocSettings.save(context, DocSettings.template(context), paper)
        scope.launch {
            // Also store the chosen paper in the tools repository.
            tools?.let { WebPdf.savePaper(context, it, paper) }
            // redraw launches its own coroutine and returns at once, so printing does not wait for
            // the preview.
            redraw()
            // If another job is busy, this print request is dropped by withPdf's guard.
            withPdf { runCatching { DocumentActions.print(activity, it, safeName()) }
                .onFailure { message.value = R.string.pdf_failed } }
        }
    }

    /**
     * Send the thermal receipt to the saved printer. Returns false (without
     * setting the busy flag) when no printer is set up.
     */
    fun printThermalNow(): Boolean {
        // Checked before busy, so a missing printer returns false even during another job; true
        // means a job started or one is already running.
        val target = PrinterSettings.printer(context) ?: return false
        if (busy.value) return true

        busy.value = true
        scope.launch {
            try {
                doc()?.let {
                    // Options come from the repository when one is given, otherwise from the
                    // cached copy.
                    val options = tools?.let { repository -> ThermalOptions.fresh(context, repository) }
                        ?: ThermalOptions.cached(context)
                    // The receipt built from the document and options is sent to the saved
                    // printer's address off the main thread.
                    withContext(Dispatchers.IO) { ThermalPrinter.send(context, target.address, Receipt.build(it, options)) }
                    message.value = R.string.bill_printed
                }
            } catch (e: Exception) {
                // Falls back to fixed text when the exception carries no message.
                printError.value = e.message ?: "print failed"
            } finally { busy.value = false }
        }
        return true
    }

    /** Save the PDF to Downloads via MediaStore. False below Android Q. */
    fun downloadToDevice(): Boolean {
        // MediaStore.Downloads exists only from Android Q, so older versions get false and the
        // caller must take another path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return false
        // Returns true once the request is handed to withPdf, even if the job is dropped or later
        // fails.
        withPdf { file ->
            val uri = withContext(Dispatchers.IO) {
                runCatching {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                        put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                    }
                    val resolver = context.contentResolver
                    // A null insert result or a null output stream both become exceptions,
                    // which runCatching turns into a null uri and the pdf_failed message.
                    val target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                        ?: error("no uri")
                    resolver.openOutputStream(target)?.use { out ->
                        file.inputStream().use { it.copyTo(out) }
                    } ?: error("cannot write")
                    target
                }.getOrNull()
            }
            // On success, opened carries the new Downloads entry for the UI to open.
            if (uri == null) message.value = R.string.pdf_failed
            else opened.value = uri
        }
        return true
    }

    /** Write the PDF to the given [uri]. */
    fun downloadTo(uri: Uri) = withPdf { file ->
        val ok = withContext(Dispatchers.IO) {
            runCatching {
                // ok is true only when the stream opened and the copy finished; a null stream
                // or any thrown error gives false.
                context.contentResolver.openOutputStream(uri)?.use { out ->
                    file.inputStream().use { it.copyTo(out) }
                } != null
            }.getOrDefault(false)
        }
        message.value = if (ok) R.string.pdf_saved else R.string.pdf_failed
    }

    /** Render up to the first four pages of the PDF into one PNG and share it. */
    fun shareImage() = withPdf { file ->
        val png = withContext(Dispatchers.IO) {
            runCatching {
                // At most four pages are rendered, each scaled to a fixed width of 1240
                // pixels.
                val bitmaps = ParcelFileDescriptor.open(
                    file, ParcelFileDescriptor.MODE_READ_ONLY,
                ).use { pfd ->
                    PdfRenderer(pfd).use { renderer ->
                        (0 until minOf(renderer.pageCount, 4)).map { i ->
                            renderer.openPage(i).use { page ->
                                val width = 1240
                                // Height keeps the page's aspect ratio: a 595 by 842 page
                                // gives 1240 * 842 / 595.0 ≈ 1754.8, truncated to 1754.
                                val bitmap = Bitmap.createBitmap(
                                    width, (width * page.height / page.width.toFloat()).toInt(),
                                    Bitmap.Config.ARGB_8888,
                                )
                                // Filling white first makes areas the page does not paint come
                                // out white rather than transparent in the PNG.
                                bitmap.eraseColor(Color.WHITE)
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                bitmap
                            }
                        }
                    }
                }
                // The combined image is as wide as the first page and as tall as all pages
                // together; a PDF with no pages makes first() throw, which ends in pdf_failed.
                val combined = Bitmap.createBitmap(
                    bitmaps.first().width, bitmaps.sumOf { it.height }, Bitmap.Config.ARGB_8888,
                )
                val canvas = Canvas(combined)
                var top = 0f
                // Pages are stacked top to bottom, and each page bitmap is recycled right
                // after it is drawn.
                bitmaps.forEach { canvas.drawBitmap(it, 0f, top, null); top += it.height; it.recycle() }
                // Written to filesDir/reports under the safe name, replacing any earlier PNG
                // with that name.
                val file = File(context.filesDir, "reports").apply { mkdirs() }
                    .resolve("${safeName()}.png")
                file.outputStream().use { combined.compress(Bitmap.CompressFormat.PNG, 100, it) }
                combined.recycle()
                file
            }.getOrNull()
        }
        // A null png means some step above failed; otherwise the image file is shared.
        if (png == null) message.value = R.string.pdf_failed
        else ReportExport.share(context, png)
    }

    /** Share the PDF in WhatsApp, to [phone] when given. */
    fun whatsapp(phone: String?, caption: String) = withPdf { file ->
        if (!DocumentActions.whatsapp(context, file, phone, caption))
            // Shown when DocumentActions.whatsapp reports it could not hand the file over.
            message.value = R.string.whatsapp_not_installed
    }

    // Resetting to null after the UI shows a value stops it being shown again, and lets the same
    // value emit anew, since MutableStateFlow ignores equal assignments.
    fun consumeMessage() { message.value = null }
    fun consumeOpened() { opened.value = null }
    fun consumePrintError() { printError.value = null }
}
