package com.evtano.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.net.URL
import java.security.MessageDigest
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The app's own photos (item photos, logo, signature, payment QR, picked images): files kept
 * under filesDir/photos and referred to by their bare file name. A value that is a server URL
 * instead of a name is a web photo (see [isWeb]).
 */
object Photos {

    /** Longest side of a photo saved through [save]; larger pictures are scaled down. */
    private const val MAX_SIDE = 1280

    /** The photo folder, created when missing. Backups copy its top-level files. */
    fun dir(context: Context): File = File(context.filesDir, "photos").apply { mkdirs() }

    /** True for a server URL (http or https), false for a local photo name. */
    fun isWeb(name: String): Boolean =
        name.startsWith("http://", ignoreCase = true) || name.startsWith("https://", ignoreCase = true)

    /** The local file of [name], or null when the name is blank, a web URL or the file is gone. */
    fun file(context: Context, name: String): File? {
        if (name.isBlank() || isWeb(name)) return null
        return File(dir(context), name).takeIf { it.isFile }
    }

    /** Deletes the local photo [name]; blank names and web URLs are left alone. */
    fun delete(context: Context, name: String) {
        file(context, name)?.delete()
    }

    /**
     * Copies the picture at [uri] into the photo folder as a JPEG, scaled down so its longest
     * side is at most [MAX_SIDE]. Returns the new photo's name; throws when the picture can't be
     * read or decoded.
     */
    fun save(context: Context, uri: Uri, prefix: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val opts = BitmapFactory.Options().apply { inSampleSize = sample(bounds.outWidth, bounds.outHeight, MAX_SIDE) }
        val decoded = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
            ?: error("cannot read image")
        val scale = MAX_SIDE.toFloat() / max(decoded.width, decoded.height)
        val bitmap = if (scale < 1f)
            Bitmap.createScaledBitmap(decoded, (decoded.width * scale).roundToInt(), (decoded.height * scale).roundToInt(), true)
        else decoded
        val name = newName(prefix, "jpg")
        File(dir(context), name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        return name
    }

    /**
     * Copies the picture at [uri] byte for byte (a PNG keeps its transparency), for logos,
     * signatures and QR codes. Returns the new photo's name.
     */
    fun saveRaw(context: Context, uri: Uri, prefix: String): String {
        val ext = when (context.contentResolver.getType(uri)) {
            "image/png" -> "png"
            "image/webp" -> "webp"
            else -> "jpg"
        }
        val name = newName(prefix, ext)
        val input = context.contentResolver.openInputStream(uri) ?: error("cannot open image")
        input.use { src -> File(dir(context), name).outputStream().use { src.copyTo(it) } }
        return name
    }

    /**
     * Stores [bytes] downloaded from [url]. The name comes from [prefix] and the URL, so the same
     * image saved again gets the same name.
     */
    fun saveBytes(context: Context, bytes: ByteArray, prefix: String, url: String): String {
        val ext = url.substringBefore('?').substringAfterLast('.', "").lowercase()
            .takeIf { it in setOf("png", "jpg", "jpeg", "webp", "gif") } ?: "img"
        val name = "${prefix}_${hash(url).take(16)}.$ext"
        File(dir(context), name).writeBytes(bytes)
        return name
    }

    /**
     * Decodes [name] at about [px] pixels on its longer side. A web photo is downloaded once
     * into the cache folder. Null when there is nothing to decode.
     */
    fun thumb(context: Context, name: String, px: Int): Bitmap? {
        val f = if (isWeb(name)) webCopy(context, name) else file(context, name)
        if (f == null) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(f.path, bounds)
        val opts = BitmapFactory.Options().apply { inSampleSize = sample(bounds.outWidth, bounds.outHeight, px) }
        return BitmapFactory.decodeFile(f.path, opts)
    }

    /** Cached copy of a web photo, fetched the first time it is asked for. */
    private fun webCopy(context: Context, url: String): File {
        val f = File(File(context.cacheDir, "web_photos").apply { mkdirs() }, hash(url))
        if (!f.isFile) {
            val tmp = File(f.path + ".part")
            URL(url).openStream().use { src -> tmp.outputStream().use { src.copyTo(it) } }
            tmp.renameTo(f)
        }
        return f
    }

    /** Largest power-of-two step that keeps the longer side at or above [target]. */
    private fun sample(w: Int, h: Int, target: Int): Int {
        var s = 1
        while (target > 0 && max(w, h) / (s * 2) >= target) s *= 2
        return s
    }

    // The timestamp keeps a replacement distinct from the photo it replaces, which is deleted
    // only after the new one is saved.
    private fun newName(prefix: String, ext: String): String =
        "${prefix.replace(Regex("[^A-Za-z0-9_-]"), "_")}_${System.currentTimeMillis()}_${(1000..9999).random()}.$ext"

    private fun hash(s: String): String =
        MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
