package com.evtano.app.utils.export

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Base64
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.invoice.InvoicePaper
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Document PDFs as the web server renders them (GET books/transactions/{id}/pdf, which answers
 * `{file: {name, base64}}`), kept in cacheDir/webpdf. A cached PDF is named after the document
 * id, the copy label and the document's [sig], so a changed document is fetched again. Whenever
 * the server can't be reached, the caller's local render is used instead.
 */
object WebPdf {

    /** A fingerprint of a document's content (an Invoice or InvoiceDoc): changes when it does. */
    fun sig(doc: Any): String = hash(doc.toString()).take(16)

    /**
     * Downloads document [id]'s PDF ([copy] picks the copy label, 0 for none; [theme] renders it
     * in another template than the saved one). Throws when the server gives no PDF.
     */
    suspend fun fetch(context: Context, writer: BooksWriter, id: String, copy: Int, theme: String? = null): File {
        val res = writer.transactionPdf(id, theme, copy.takeIf { it > 0 }?.toString())
        return withContext(Dispatchers.IO) {
            val bytes = res.optJSONObject("file")?.optString("base64").orEmpty()
                .let { Base64.decode(it, Base64.DEFAULT) }
            if (bytes.isEmpty()) error("no pdf")
            // A file of its own per download, so a preview and a share fetching the same copy at
            // once don't move each other's file away.
            File.createTempFile("${safe(id)}_${copy}_${theme.orEmpty()}", ".tmp", dir(context)).apply { writeBytes(bytes) }
        }
    }

    /** The PDF's first page as a 1000 px wide bitmap on white, or null when it can't be read. */
    fun firstPage(file: File): Bitmap? = runCatching {
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
            PdfRenderer(pfd).use { renderer ->
                renderer.openPage(0).use { page ->
                    val width = 1000
                    val height = (width * page.height.toFloat() / page.width).toInt()
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                        eraseColor(Color.WHITE)
                        page.render(this, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
    }.getOrNull()

    /** Fetches and caches document [id]'s PDF ahead of time; failures are ignored. */
    suspend fun warm(context: Context, writer: BooksWriter, id: String, sig: String) {
        if (cached(context, id, 0, sig) == null) attempt { store(context, id, 0, sig, fetch(context, writer, id, 0)) }
    }

    /**
     * The web PDF of document [id] (from the cache when [sig] still matches), or [local]'s file
     * when there is no [id] or the server can't give one. A blank [sig] always fetches anew.
     */
    suspend fun fileOr(
        context: Context, writer: BooksWriter, id: String?, copy: Int = 0, sig: String = "",
        local: suspend () -> File,
    ): File {
        if (id == null) return local()
        cached(context, id, copy, sig)?.let { return it }
        return attempt { store(context, id, copy, sig, fetch(context, writer, id, copy)) } ?: local()
    }

    /** The web PDF's first page, or [local]'s render when the web one can't be had. */
    suspend fun previewOr(context: Context, writer: BooksWriter, id: String?, local: suspend () -> Bitmap?): Bitmap? {
        val web = id?.let { attempt { fileOr(context, writer, it) { error("no pdf") } } }
        return web?.let { withContext(Dispatchers.IO) { firstPage(it) } } ?: local()
    }

    /**
     * Hands previews to [onPreview]: the cached web page when there is one; otherwise [render]'s
     * local page at once, then the web page when it arrives.
     */
    suspend fun previews(
        context: Context, writer: BooksWriter, id: String?, copy: Int, sig: String,
        render: suspend () -> Bitmap?, onPreview: (Bitmap?) -> Unit,
    ) {
        val hit = id?.let { cached(context, id, copy, sig) }
        if (hit != null) {
            withContext(Dispatchers.IO) { firstPage(hit) }?.let { onPreview(it); return }
        }
        onPreview(render())
        if (id == null) return
        val file = attempt { store(context, id, copy, sig, fetch(context, writer, id, copy)) } ?: return
        withContext(Dispatchers.IO) { firstPage(file) }?.let(onPreview)
    }

    /**
     * Saves the print paper size as the web's invoice setting, so server PDFs come on the same
     * paper, and drops the PDFs cached on the old one. Failures are ignored.
     */
    suspend fun savePaper(context: Context, tools: ToolsRepository, paper: InvoicePaper) {
        attempt { tools.post("settings/print", JSONObject().put("print_paper_size", paper.name)) } ?: return
        clear(context)
    }

    /** Deletes every cached PDF. */
    fun clear(context: Context) {
        dir(context).listFiles()?.forEach { it.delete() }
    }

    private fun dir(context: Context) = File(context.cacheDir, "webpdf").apply { mkdirs() }

    private fun name(id: String, copy: Int, sig: String) = "${safe(id)}_${copy}_$sig.pdf"

    private fun cached(context: Context, id: String, copy: Int, sig: String): File? =
        if (sig.isBlank()) null else File(dir(context), name(id, copy, sig)).takeIf { it.isFile }

    /** Moves a fetched PDF into place and deletes the older versions of the same document copy. */
    private fun store(context: Context, id: String, copy: Int, sig: String, fetched: File): File {
        val target = File(dir(context), name(id, copy, sig))
        val prefix = "${safe(id)}_${copy}_"
        dir(context).listFiles()?.filter { it.name.startsWith(prefix) && it.name.endsWith(".pdf") }?.forEach { it.delete() }
        if (!fetched.renameTo(target)) { fetched.copyTo(target, overwrite = true); fetched.delete() }
        return target
    }

    /** Runs [block], turning a failure into null; cancellation still cancels. */
    private suspend fun <T> attempt(block: suspend () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }

    private fun safe(id: String) = id.replace(Regex("[^A-Za-z0-9-]"), "_")

    private fun hash(s: String): String =
        MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
