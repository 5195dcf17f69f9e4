package com.evtano.app

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Test stand-in for PdfRenderer, which has no backend under Robolectric: the pages and their sizes
 * are read from the file's /MediaBox entries, and a page renders as blank (the app's own white
 * fill). Lets the "share as image" path turn a PDF into a PNG.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    internal var sizes: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF")) throw IOException("not a PDF")
        sizes = Regex("""/MediaBox\s*\[\s*[\d.]+\s+[\d.]+\s+([\d.]+)\s+([\d.]+)\s*]""").findAll(text)
            .map { it.groupValues[1].toFloat().toInt() to it.groupValues[2].toFloat().toInt() }.toList()
    }

    @Implementation protected fun getPageCount(): Int = sizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page =
        PdfRenderer.Page::class.java.getDeclaredConstructor(PdfRenderer::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(null, index)
            .also { Shadow.extract<ShadowPage>(it).size = sizes[index] }

    @Implementation protected fun close() {}

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        internal var size = 0 to 0

        @Implementation protected fun __constructor__(renderer: PdfRenderer?, index: Int) {}
        @Implementation protected fun getWidth(): Int = size.first
        @Implementation protected fun getHeight(): Int = size.second
        @Implementation protected fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {}
        @Implementation protected fun close() {}
    }
}
