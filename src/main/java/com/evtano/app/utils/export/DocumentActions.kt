/*
 * Hands finished PDF files to other apps: print wraps the file in a PdfAdapter that the system
 * print service pulls bytes from, and whatsapp sends it through an ACTION_SEND intent aimed at
 * whichever WhatsApp package is found installed first. Both routes rely on uri, which exposes the
 * file through the app's FileProvider so the receiving side can read it.
 */
package com.evtano.app.utils.export

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Document delivery: native Android Print and WhatsApp with the file attached.
 */
object DocumentActions {

    private const val WHATSAPP = "com.whatsapp"
    private const val WHATSAPP_BUSINESS = "com.whatsapp.w4b"

    /**
     * The authority is the package name plus ".files"; FileProvider.getUriForFile throws
     * IllegalArgumentException when the file lies outside the paths that provider shares.
     */
    fun uri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".files", file)

    /**
     * Print the PDF through the system print dialog on A4 media.
     */
    fun print(activity: Context, file: File, jobName: String) {
        try {
            val printManager = activity.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(
                jobName,
                PdfAdapter(file, jobName),
                PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
            )
        } catch (e: Exception) {
            // Logs the host class and the file size, then rethrows so callers still receive the
            // original exception.
            Log.e("BkPrint", "print failed on ${activity.javaClass.name} file=${file.length()}", e)
            throw e
        }
    }

    /** @return false when neither WhatsApp app is installed or the share can't be started. */
    fun whatsapp(context: Context, file: File, phone: String?, caption: String): Boolean {
        // The consumer app is checked first; the business app is used only when the first is not
        // installed.
        val pkg = listOf(WHATSAPP, WHATSAPP_BUSINESS).firstOrNull { installed(context, it) }
            ?: return false
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            setPackage(pkg)
            putExtra(Intent.EXTRA_STREAM, uri(context, file))
            putExtra(Intent.EXTRA_TEXT, caption)
            phone?.filter { it.isDigit() }?.let { digits ->
                if (digits.length >= 10) {
                    val full = if (digits.length == 10) "91$digits" else digits
                    putExtra("jid", "$full@s.whatsapp.net")
                }
            }
            // NEW_TASK lets a non-Activity context start the share, and the read grant lets
            // WhatsApp open the content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Any failure to start the activity, such as ActivityNotFoundException, becomes false
        // instead of an exception.
        return runCatching { context.startActivity(intent) }.isSuccess
    }

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which runCatching turns
     * into false.
     */
    private fun installed(context: Context, pkg: String): Boolean =
        runCatching {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(pkg, 0)
        }.isSuccess

    /** Streams our own PDF file to the print service. No rasterization. */
    private class PdfAdapter(private val file: File, private val name: String) : PrintDocumentAdapter() {

        override fun onLayout(
            old: PrintAttributes?,
            attributes: PrintAttributes?,
            cancel: CancellationSignal?,
            callback: LayoutResultCallback,
            extras: Bundle?
        ) {
            if (cancel?.isCanceled == true) {
                callback.onLayoutCancelled(); return
            }
            // The page count is left unset, and true reports the layout as changed so the print
            // service asks for fresh content.
            callback.onLayoutFinished(
                PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build(),
                true
            )
        }

        override fun onWrite(
            pages: Array<out PageRange>?,
            dest: ParcelFileDescriptor,
            cancel: CancellationSignal?,
            callback: WriteResultCallback
        ) {
            // Copies the whole file whatever page ranges were requested and reports ALL_PAGES; any
            // IO error goes to onWriteFailed with its message.
            runCatching {
                FileInputStream(file).use { input ->
                    FileOutputStream(dest.fileDescriptor).use { output ->
                        input.copyTo(output)
                    }
                }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }.onFailure { callback.onWriteFailed(it.message) }
        }
    }
}
