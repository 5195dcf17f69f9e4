package com.evtano.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evtano.app.Brand
import com.evtano.app.data.local.EvtaNoDatabase
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.io.FileSystemException

/**
 * Whole-shop backup: database + photos, as one zip.
 *
 * Restore replaces EVERYTHING on this device, then relaunches the app (the
 * Room connection is closed underneath itself; restarting is the safe path).
 */
@Singleton
class BackupManager @Inject constructor(
    private val db: EvtaNoDatabase,
) {

    /**
     * Builds the zip on [out] and closes it. Returns the bytes copied from the
     * database and photo files.
     */
    @Throws(FileNotFoundException::class)
    fun export(context: Context, out: OutputStream): Long {
        // Fold the WAL into the main file so the single .db IS the data.
        db.openHelper.writableDatabase.query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
        val dbFile = context.getDatabasePath(DB_NAME)
        var total = 0L
        ZipOutputStream(out.buffered()).use { zip ->
            fun entry(name: String, write: ZipOutputStream.() -> Unit) {
                zip.putNextEntry(ZipEntry(name))
                zip.write()
                zip.closeEntry()
            }
            entry("manifest.txt") {
                val text = "${Brand.BACKUP_SLUG} backup\nversion=1\ncreated=${LocalDateTime.now()}\n"
                write(text.toByteArray())
            }
            entry(DB_NAME) {
                // Only database and photo bytes add to the total; the manifest is not counted.
                dbFile.inputStream().use { total += it.copyTo(zip) }
            }
            // listFiles is null when the folder is missing, which gives a backup without photos.
            // Subfolders are skipped.
            Photos.dir(context).listFiles()?.forEach { photo ->
                if (photo.isFile) entry("photos/${photo.name}") {
                    photo.inputStream().use { total += it.copyTo(zip) }
                }
            }
        }
        return total
    }

    /** Convenience for callers that want a file instead of a stream. */
    fun exportToFile(context: Context, file: File): Long =
        file.outputStream().use { export(context, it) }

    /**
     * Restores a backup zip. DESTRUCTIVE: replaces all data and photos, then
     * relaunches the app. Throws a readable message for the wrong file.
     */
    @Throws(FileNotFoundException::class, FileSystemException::class)
    fun restore(context: Context, input: InputStream) {
        // Start from an empty staging folder so files left by an earlier restore are not mixed in.
        val staging = File(context.cacheDir, "restore").apply { deleteRecursively(); mkdirs() }
        var gotDb = false
        ZipInputStream(input.buffered()).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val name = entry.name
                // Skip directories and names with "..", so nothing lands outside the staging dir.
                if (!entry.isDirectory && ".." !in name) {
                    val target = File(staging, name)
                    target.parentFile?.mkdirs()
                    target.outputStream().use { zip.copyTo(it) }
                    if (name == DB_NAME) gotDb = true
                }
                zip.closeEntry()
            }
        }
        // Throws IllegalArgumentException with a message the user can read; nothing live has been
        // touched yet.
        require(gotDb) { "not a ${Brand.NAME} backup" }

        val restoredDb = File(staging, DB_NAME)
        val header = restoredDb.inputStream().use { stream ->
            val bytes = ByteArray(15)
            stream.read(bytes)
            String(bytes, Charsets.UTF_8)
        }
        // A SQLite database file starts with the text "SQLite format 3" followed by a zero byte.
        // The first 15 bytes are compared, so a zip that only has an entry with the right name is
        // still rejected.
        require(header == "SQLite format 3") { "database file is damaged" }

        db.close() // release handles before the files are overwritten

        val live = context.getDatabasePath(DB_NAME)
        // Remove the old WAL, shared-memory and journal files so none of them is applied to the
        // restored database on next open.
        listOf(live, File("${live.path}-wal"), File("${live.path}-shm"), File("${live.path}-journal"))
            .forEach { it.delete() }
        restoredDb.copyTo(live, overwrite = true)

        val photosDir = Photos.dir(context)
        // Empty the photo folder first so photos absent from the backup do not survive. Only the
        // top-level files under staging "photos" are copied back.
        photosDir.listFiles()?.forEach { it.delete() }
        File(staging, "photos").listFiles()?.forEach { it.copyTo(File(photosDir, it.name), overwrite = true) }
        staging.deleteRecursively()

        // Relaunch: the open Room connection points at deleted files.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        // End the process so every singleton, including the closed database, is rebuilt by the
        // relaunch.
        Runtime.getRuntime().exit(0)
    }

    fun restore(context: Context, uri: Uri) {
        // A null stream from the resolver becomes an IllegalStateException.
        val input = context.contentResolver.openInputStream(uri) ?: error("cannot open file")
        input.use { restore(context, it) }
    }

    companion object {
        const val DB_NAME = "books.db"
        const val MIME = "application/zip"

        /** Suggested file name for the save dialog. */
        fun suggestedName(): String = "${Brand.BACKUP_SLUG}-backup-${LocalDate.now()}.zip"
    }
}
