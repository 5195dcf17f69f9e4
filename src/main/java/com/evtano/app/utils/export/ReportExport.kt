/*
 * Writes report tables to xlsx or pdf files in an app-private folder, then hands them off through
 * a share sheet or by copying into Downloads. excel and pdf build the path with reportsDir and
 * safe, pass the work to the writers and return the file that share, saveToDownloads and
 * listRecent then use.
 */
package com.evtano.app.utils.export

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

/** Shared writing/saving/sharing for all data reports. */
object ReportExport {

    private const val DIR = "reports"

    /**
     * Creates the folder on every call when it is missing, so no setup step has to come first.
     */
    fun reportsDir(context: Context): File = File(context.filesDir, DIR).apply { mkdirs() }

    /** Most-recent generated report files first. */
    fun listRecent(context: Context, limit: Int = 10): List<File> =
        reportsDir(context).listFiles()?.filter { it.isFile }?.sortedByDescending { it.lastModified() }
            ?.take(limit) ?: emptyList()

    fun excel(context: Context, table: ReportTable, fileName: String): File {
        // A given cleaned name always maps to the same path, so repeated exports with one name
        // target one file.
        val f = File(reportsDir(context), "${safe(fileName)}.xlsx")
        XlsxWriter.write(f, table)
        return f
    }

    fun pdf(context: Context, table: ReportTable, fileName: String, businessName: String): File {
        val f = File(reportsDir(context), "${safe(fileName)}.pdf")
        PdfWriter.write(f, table, businessName)
        return f
    }

    fun share(context: Context, file: File) {
        // getUriForFile needs a provider registered under this authority whose paths cover the
        // reports folder, or it throws.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.files", file)
        // Unknown extensions, xlsx included, fall through to the spreadsheet type.
        val mime = when (file.extension) {
            "pdf" -> "application/pdf"
            "csv" -> "text/csv"
            "xml" -> "text/xml"
            "png" -> "image/png"
            "json" -> "application/json"
            "zip" -> "application/zip"
            else -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        }
        // The new-task flag lets a non-Activity context start the chooser.
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = mime
                    putExtra(Intent.EXTRA_STREAM, uri)
                    putExtra(Intent.EXTRA_SUBJECT, file.nameWithoutExtension)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                },
                file.name,
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    /**
     * Copies [file] into the shared Downloads folder (Android 10 and later) and returns its entry.
     * Throws when the entry can't be made or written.
     */
    fun saveToDownloads(context: Context, file: File): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            // Only pdf gets a specific type, so xlsx is stored as a generic binary.
            put(MediaStore.MediaColumns.MIME_TYPE, if (file.extension == "pdf") "application/pdf" else "application/octet-stream")
        }
        val resolver = context.contentResolver
        val target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: error("no uri")
        resolver.openOutputStream(target)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: error("cannot write")
        return target
    }

    /**
     * For example, "Sales: March" becomes "Sales_ March" after replacement, then "Sales__March"
     * after trimming and space replacement.
     */
    private fun safe(name: String) =
        name.replace(Regex("[^A-Za-z0-9._ -]"), "_").trim().replace(' ', '_')
}
