package com.evtano.app.utils.export

import android.content.Context
import com.evtano.app.Brand
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.repository.BusinessRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * Centralised report export controller.
 *
 * Heavy work (building the PDF/XLSX file) is run on [Dispatchers.IO]; the
 * finished file is then handed to [ReportExport.share].
 *
 * Every export is the same shape:
 *
 * ```
 * exporter.export(table, fileName, excel)
 * ```
 *
 * → build the appropriate file off the main thread
 * → hand it to [ReportExport.share] to surface the system share sheet
 *
 * Screens that need a custom layout pass a builder closure to [exportFile] instead.
 */
class ExportController(
    private val context: Context,
    private val scope: CoroutineScope,
    private val business: BusinessRepository,
) {

    val busy = MutableStateFlow(false)

    /**
     * Null means nothing to show; consumeError resets it.
     */
    val error = MutableStateFlow<String?>(null)

    /** The file from the most recent successful export — lets a UI offer a re-share. */
    val lastFile = MutableStateFlow<File?>(null)

    /**
     * Build a [ReportTable]-based file (PDF or XLSX) and open the share sheet.
     *
     * [table] is invoked off the main thread. It receives no arguments and
     * must return a fully-formed table.
     */
    fun export(table: () -> ReportTable, fileName: String, excel: Boolean) {
        // A call made while an export is running is dropped, not queued; busy is cleared in
        // finally, so a failed export still allows the next one.
        if (busy.value) return
        busy.value = true
        scope.launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    // The builder runs on the IO dispatcher, so it may do blocking work.
                    val t = table()
                    if (excel) {
                        ReportExport.excel(context, t, fileName)
                    } else {
                        // PDF header uses the active business name, falling back to the brand name
                        val name = business.activeBusiness.first()?.name ?: Brand.NAME
                        ReportExport.pdf(context, t, fileName, name)
                    }
                }
                // Set before sharing, so the built file stays available for re-share even if
                // opening the share sheet throws.
                lastFile.value = file
                ReportExport.share(context, file)
            } catch (e: Exception) {
                // Falls back to toString() because some exceptions carry no message, so a failure
                // never leaves error null.
                error.value = e.message ?: e.toString()
            } finally {
                busy.value = false
            }
        }
    }

    /**
     * Like [export], but the caller supplies the file itself — for reports
     * that need a custom layout. The block runs on [Dispatchers.IO].
     */
    fun exportFile(fileName: String, build: suspend (biz: BusinessEntity?, fileName: String) -> File) {
        if (busy.value) return
        busy.value = true
        scope.launch {
            try {
                val file = withContext(Dispatchers.IO) {
                    // Reads the active business once; it may be null and is passed to build as is.
                    val biz = business.activeBusiness.first()
                    build(biz, fileName)
                }
                lastFile.value = file
                ReportExport.share(context, file)
            } catch (e: Exception) {
                error.value = e.message ?: e.toString()
            } finally {
                busy.value = false
            }
        }
    }

    /** Re-share a file previously exported. */
    fun shareExisting(file: File): Result<Unit> = runCatching {
        ReportExport.share(context, file)
    }.onFailure { error.value = it.message ?: it.toString() }

    /** Clear a transient error after the UI has shown it. */
    fun consumeError() { error.value = null }
}
