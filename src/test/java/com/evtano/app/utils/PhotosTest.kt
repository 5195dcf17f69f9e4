/*
 * Checks Photos under Robolectric with native graphics, so bitmaps are really encoded and decoded.
 * A picked image is saved as a scaled copy in the photo folder, found by name and deleted. Web
 * URLs are told apart from local names, and saveBytes keeps one name for the same URL.
 */
package com.evtano.app.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotosTest {

    private val ctx = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun savesScaledCopyIntoPhotoFolderAndDeletesIt() {
        val picked = File(ctx.cacheDir, "picked.png")
        // The source is 3000 × 1500. The saved copy is expected at 1280 × 640, which keeps the 2:1
        // shape (1500 × 1280 / 3000 = 640).
        picked.outputStream().use { Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val name = Photos.save(ctx, Uri.fromFile(picked), "p1")
        val file = Photos.file(ctx, name)!!
        assertEquals(Photos.dir(ctx), file.parentFile)
        val saved = BitmapFactory.decodeFile(file.path)
        assertEquals(1280, saved.width)
        assertEquals(640, saved.height)
        // a replacement gets its own name, so deleting the old photo afterwards keeps the new one
        assertNotEquals(name, Photos.save(ctx, Uri.fromFile(picked), "p1"))

        Photos.delete(ctx, name)
        assertFalse(file.exists())
        assertNull(Photos.file(ctx, name))
    }

    @Test
    fun tellsWebUrlsFromLocalNames() {
        assertTrue(Photos.isWeb("https://books.example.in/storage/items/1.jpg"))
        assertTrue(Photos.isWeb("HTTP://host/a.png"))
        assertFalse(Photos.isWeb("p1_1700000000000_1234.jpg"))
        // A web URL is not a local name, so file gives null for it.
        assertNull(Photos.file(ctx, "https://books.example.in/storage/items/1.jpg"))
        // the same URL saved again keeps its name
        val a = Photos.saveBytes(ctx, byteArrayOf(1, 2), "web_logo", "https://h/l.png?v=2")
        // The second save has other bytes but gives back the same name, and the file then holds
        // only the new byte 3.
        assertEquals(a, Photos.saveBytes(ctx, byteArrayOf(3), "web_logo", "https://h/l.png?v=2"))
        // The name ends in .png even though the URL ends with ?v=2.
        assertTrue(a.endsWith(".png"))
        assertEquals(listOf<Byte>(3), Photos.file(ctx, a)!!.readBytes().toList())
    }
}
