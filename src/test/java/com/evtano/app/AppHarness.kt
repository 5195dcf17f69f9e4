package com.evtano.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManagerGlobal
import stubs.books.BooksServer
import java.io.File

/**
 * Test harness: the books stand-in on a free port with the app pointed at it, and screenshots
 * drawn from every window's root view (Compose's captureToImage waits for a frame Robolectric
 * never draws).
 */
object AppHarness {
    val server: BooksServer by lazy {
        BooksServer.start(port = 0, quiet = true).also {
            System.setProperty("evtano.api.base", it.baseUrl.trimEnd('/'))
            System.setProperty("evtano.pincode.base", it.baseUrl.trimEnd('/'))
        }
    }

    fun screenshot(name: String): File {
        val views = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.width > 0 && it.height > 0 }
        val w = views.maxOf { it.loc()[0] + it.width }
        val h = views.maxOf { it.loc()[1] + it.height }
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (v in views) {
            val (x, y) = v.loc().let { it[0] to it[1] }
            canvas.save(); canvas.translate(x.toFloat(), y.toFloat()); v.draw(canvas); canvas.restore()
        }
        val f = File("target/screenshots/$name.png")
        f.parentFile.mkdirs()
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }

    private fun View.loc() = IntArray(2).also { getLocationOnScreen(it) }
}
