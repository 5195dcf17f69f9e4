package com.evtano.app.data.tools

import android.content.Context
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.remote.BillKoroApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Token-bearing access to the books/tools endpoints.
 * Failures throw (ApiException); calls made with `refresh = true` also refresh BooksSync.
 */
@Singleton
class ToolsRepository @Inject constructor(
    private val api: BillKoroApi,
    private val authProvider: Provider<AuthRepository>,
    private val sync: BooksSync,
    // Used for the app-private reports directory.
    @ApplicationContext private val context: Context
) {
    /**
     * Read on every call, so each request carries the current session's token. With no session it
     * throws ApiException with code 401.
     */
    private fun token(): String =
        authProvider.get().session.value?.token
            ?: throw BillKoroApi.ApiException(401, "Not signed in")

    /** Decode a server-generated file (base64) into the app-private reports directory and return it.
     *  Returns null when the response carried no file. */
    suspend fun saveFile(res: JSONObject): java.io.File? = withContext(Dispatchers.IO) {
        val f = res.optJSONObject("file") ?: return@withContext null
        val dir = java.io.File(context.filesDir, "reports").apply { mkdirs() }
        // Every character outside letters, digits, dot, underscore and hyphen becomes "_". For
        // example, "a/b c.pdf" is saved as "a_b_c.pdf". A missing name becomes "download".
        val out = java.io.File(dir, f.optString("name", "download").replace(Regex("[^A-Za-z0-9._-]"), "_"))
        // Replaces any earlier file that has the same sanitized name.
        out.writeBytes(android.util.Base64.decode(f.optString("base64"), android.util.Base64.DEFAULT))
        out
    }

    /** Extract a created resource id from the response's `location` field (e.g. "…/123").
     *  Returns the id only when the location's last segment is purely numeric. */
    fun idFromLocation(res: JSONObject): String? {
        // With no '/', the whole string is the segment. "orders/123" gives "123", while
        // "orders/12a" or a trailing "/" gives null.
        val seg = res.optString("location").substringAfterLast('/')
        return seg.takeIf { it.isNotBlank() && it.all { c -> c.isDigit() } }
    }

    suspend fun get(path: String): JSONObject =
        api.get("books/tools/$path", token())

    // invalidate, prefix and wait are other callers' names for refresh.
    suspend fun post(path: String, body: JSONObject = JSONObject(), refresh: Boolean = false,
                     invalidate: Boolean = false, prefix: Boolean = false, wait: Boolean = false): JSONObject {
        val res = api.postJson("books/tools/$path", body, token())
        // Runs only after the post returned; a thrown ApiException skips the refresh.
        if (refresh || invalidate || prefix || wait) sync.refresh()
        return res
    }

    suspend fun postFiles(
        path: String,
        fields: Map<String, String>,
        files: Map<String, java.io.File>
    ): JSONObject = api.postMultipart("books/tools/$path", fields, files, token())
}
