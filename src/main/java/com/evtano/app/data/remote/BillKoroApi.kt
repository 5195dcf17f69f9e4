package com.evtano.app.data.remote

import android.content.Context
import com.evtano.app.Brand
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLEncoder
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The books server's client. Paths are relative to [base]; a call made with a session token sends
 * it as a bearer token. Every answer is a JSON object; an error status throws [ApiException] with
 * the server's message and its `errors` object, and an unreachable host throws [NetworkException].
 */
@Singleton
class BillKoroApi @Inject constructor(@ApplicationContext context: Context) {

    class ApiException(val code: Int, message: String?, val errors: JSONObject? = null) : Exception(message)

    class NetworkException(cause: IOException) : IOException(cause.message, cause)

    suspend fun get(path: String, token: String? = null): JSONObject =
        call("GET", path, token, null, null)

    /** Posts [form] as application/x-www-form-urlencoded. */
    suspend fun post(path: String, form: Map<String, String>, token: String? = null): JSONObject =
        call("POST", path, token, "application/x-www-form-urlencoded",
            form.entries.joinToString("&") { (k, v) -> enc(k) + "=" + enc(v) }.toByteArray())

    suspend fun postJson(path: String, body: JSONObject, token: String? = null): JSONObject =
        call("POST", path, token, "application/json; charset=utf-8", body.toString().toByteArray())

    /** Posts [fields] and [files] as multipart/form-data, each file under its map key. */
    suspend fun postMultipart(
        path: String,
        fields: Map<String, String>,
        files: Map<String, File>,
        token: String? = null,
    ): JSONObject {
        val boundary = "----evtano" + UUID.randomUUID().toString().replace("-", "")
        val out = ByteArrayOutputStream()
        fun line(s: String = "") = out.write((s + "\r\n").toByteArray())
        fields.forEach { (k, v) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$k\"")
            line()
            line(v)
        }
        files.forEach { (k, f) ->
            line("--$boundary")
            line("Content-Disposition: form-data; name=\"$k\"; filename=\"${f.name}\"")
            line("Content-Type: " + (URLConnection.guessContentTypeFromName(f.name) ?: "application/octet-stream"))
            line()
            out.write(f.readBytes())
            line()
        }
        line("--$boundary--")
        return call("POST", path, token, "multipart/form-data; boundary=$boundary", out.toByteArray())
    }

    /** The bytes at an absolute [url], or null when it can't be fetched. */
    suspend fun download(url: String): ByteArray? = withContext(Dispatchers.IO) {
        runCatching {
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            try {
                if (conn.responseCode in 200..299) conn.inputStream.use { it.readBytes() } else null
            } finally {
                conn.disconnect()
            }
        }.getOrNull()
    }

    private suspend fun call(
        method: String,
        path: String,
        token: String?,
        contentType: String?,
        body: ByteArray?,
    ): JSONObject = withContext(Dispatchers.IO) {
        val conn = try {
            URL(base.trimEnd('/') + "/" + path.trimStart('/')).openConnection() as HttpURLConnection
        } catch (e: IOException) {
            throw NetworkException(e)
        }
        try {
            conn.requestMethod = method
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.setRequestProperty("Accept", "application/json")
            if (token != null) conn.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", contentType)
                conn.outputStream.use { it.write(body) }
            }
            val code = conn.responseCode
            val text = (if (code < 400) conn.inputStream else conn.errorStream)
                ?.use { it.readBytes().toString(Charsets.UTF_8) }.orEmpty()
            val json = runCatching { JSONObject(text) }.getOrElse { JSONObject() }
            if (code !in 200..299) {
                throw ApiException(code, json.optString("message").ifBlank { null }, json.optJSONObject("errors"))
            }
            json
        } catch (e: IOException) {
            throw NetworkException(e)
        } finally {
            conn.disconnect()
        }
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    companion object {
        /** The brand's web site: terms, password reset and plan pages. */
        val WEB = Brand.WEB

        /**
         * The server's base address: the JVM system property `evtano.api.base` when set (runs and
         * tests point it at the stand-in on this machine), else the brand's site.
         */
        val base: String get() = System.getProperty("evtano.api.base") ?: Brand.WEB

        private const val TIMEOUT_MS = 30_000
    }
}
