package com.evtano.app

import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test stand-in for the system print service, which Robolectric lacks: print() drives the app's
 * document adapter as a print service does (layout, then write into a file) and keeps the job's
 * name and the bytes written, for tests to read.
 */
@Implements(PrintManager::class)
class ShadowPrintManager {
    @Implementation
    protected fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        val out = File.createTempFile("print", ".pdf")
        adapter.onStart()
        adapter.onLayout(null, attributes ?: PrintAttributes.Builder().build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {}, null)
        ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_TRUNCATE).use { fd ->
            adapter.onWrite(arrayOf(PageRange.ALL_PAGES), fd, null, object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        adapter.onFinish()
        jobs += name to out.readBytes()
        out.delete()
        return null
    }

    companion object {
        /** The jobs printed in this JVM: name and bytes. */
        val jobs = mutableListOf<Pair<String, ByteArray>>()
    }
}
