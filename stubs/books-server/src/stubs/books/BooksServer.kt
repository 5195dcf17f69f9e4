// The project's stand-in for the books web server: HTTP plumbing, routing and start/stop.
// Tests start it in-process with BooksServer.start(port = 0) and stop it with stop();
// `main` runs it standalone (port from the first argument, else 8787).
package stubs.books

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/** An uploaded file of a multipart post. */
class Upload(val name: String, val contentType: String, val bytes: ByteArray)

/** One request: the body is a JSONObject whatever the encoding (form fields arrive as strings). */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val body: JSONObject,
    val files: Map<String, List<Upload>>,
    val token: String?,
    /** http://host:port/ as the client reached the server; links to files are built on it. */
    val base: String,
)

/** A non-JSON answer (a file or a page). */
class Reply(val status: Int, val contentType: String, val bytes: ByteArray)

/** An error answer: {"message": …, "errors": {…}}. */
class ApiError(val code: Int, message: String, val errors: JSONObject? = null) : Exception(message)

fun fail(code: Int, message: String, field: String? = null): Nothing =
    throw ApiError(code, message, field?.let { JSONObject().put(it, jsonArray(listOf(message))) })

/** What a route needs: nothing, a signed-in user, a plan with mobile access, or also a business. */
enum class Need { NONE, USER, PLAN, BUSINESS }

class Call(val req: Req, val p: Map<String, String>, val state: ServerState,
           private val who: Account?, private val biz: Business?) {
    val body: JSONObject get() = req.body
    val account: Account get() = who ?: fail(401, "Unauthenticated.")
    val business: Business get() = biz ?: fail(409, "No business yet. Create your business first.")
    fun id(name: String = "id"): Long = p[name]?.toLongOrNull() ?: fail(404, "Not found.")
    fun q(name: String): String = req.query[name].orEmpty()
}

typealias Handler = (Call) -> Any

class Router {
    private class Route(val method: String, val parts: List<String>, val need: Need, val h: Handler)
    private val routes = mutableListOf<Route>()

    fun get(path: String, need: Need, h: Handler) { routes += Route("GET", path.split('/'), need, h) }
    fun post(path: String, need: Need, h: Handler) { routes += Route("POST", path.split('/'), need, h) }

    /** The first route whose literal segments match; {name} segments bind. */
    fun find(method: String, path: String): Triple<Need, Handler, Map<String, String>>? {
        val segs = path.split('/')
        for (r in routes) {
            if (r.method != method || r.parts.size != segs.size) continue
            val p = HashMap<String, String>()
            val ok = r.parts.indices.all { i ->
                val part = r.parts[i]
                if (part.startsWith("{")) { p[part.trim('{', '}')] = segs[i]; segs[i].isNotEmpty() } else part == segs[i]
            }
            if (ok) return Triple(r.need, r.h, p)
        }
        return null
    }
}

class BooksServer private constructor(private val http: HttpServer, private val pool: ExecutorService,
                                      val state: ServerState, private val quiet: Boolean) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Every account, by id; a test may change one (for example `plan.mobileAccess = true`). */
    val accounts: Map<Long, Account> get() = state.accounts
    fun account(phone: String): Account? = state.accounts.values.firstOrNull { it.phone == phone }
    /** The last sign-in code the server sent to this phone number or login. */
    fun lastCode(login: String): String? = synchronized(state) { state.codes[login] }

    private val router = Router().also { r ->
        AuthApi(this).register(r)
        BooksApi(this).register(r)
        ToolsApi(this).register(r)
    }

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    internal fun log(line: String) { if (!quiet) println("[books-server] $line") }

    private fun handle(ex: HttpExchange) {
        val out = try {
            val req = read(ex)
            if (req.method == "GET" && req.path.startsWith("files/")) {
                val bytes = synchronized(state) { state.files[req.path.removePrefix("files/")] }
                bytes?.let { Reply(200, contentTypeOf(req.path), it) } ?: Reply(404, "text/plain", "Not found".toByteArray())
            } else dispatch(req)
        } catch (e: ApiError) {
            errorReply(e)
        } catch (e: Exception) {
            log("error: $e")
            errorReply(ApiError(500, e.message ?: e.toString()))
        }
        ex.responseHeaders.add("Content-Type", out.contentType)
        ex.sendResponseHeaders(out.status, if (out.bytes.isEmpty()) -1 else out.bytes.size.toLong())
        if (out.bytes.isNotEmpty()) ex.responseBody.use { it.write(out.bytes) }
        ex.close()
    }

    private fun dispatch(req: Req): Reply {
        val (need, h, p) = router.find(req.method, req.path) ?: fail(404, "Not found.")
        val res = synchronized(state) {
            val who = req.token?.let { state.tokens[it] }?.let { state.accounts[it] }?.takeIf { it.active }
            if (need >= Need.USER && who == null) fail(401, "Unauthenticated.")
            val owner = who?.let { state.owner(it) }
            if (need >= Need.PLAN && owner?.plan?.mobileAccess != true)
                fail(402, "Your plan does not include the mobile app. Choose a plan to continue.")
            val biz = owner?.currentBusiness?.let { state.businesses[it] }
            if (need >= Need.BUSINESS && biz == null) fail(409, "No business yet. Create your business first.", "business")
            h(Call(req, p, state, who, biz))
        }
        log("${req.method} /${req.path} -> 200")
        return when (res) {
            is Reply -> res
            is JSONObject -> Reply(200, "application/json; charset=utf-8", res.toString().toByteArray())
            else -> Reply(200, "application/json; charset=utf-8", JSONObject().put("message", "OK").toString().toByteArray())
        }
    }

    private fun errorReply(e: ApiError): Reply {
        log("-> ${e.code} ${e.message}")
        val j = JSONObject().put("message", e.message)
        e.errors?.let { j.put("errors", it) }
        return Reply(e.code, "application/json; charset=utf-8", j.toString().toByteArray())
    }

    private fun read(ex: HttpExchange): Req {
        val uri = ex.requestURI
        val path = uri.rawPath.trim('/').split('/').joinToString("/") { URLDecoder.decode(it, "UTF-8") }
        val query = parseForm(uri.rawQuery.orEmpty())
        val bytes = ex.requestBody.use { it.readBytes() }
        val type = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val body = JSONObject()
        val files = HashMap<String, MutableList<Upload>>()
        when {
            bytes.isEmpty() -> {}
            type.startsWith("application/json") -> {
                val text = String(bytes, Charsets.UTF_8).trim()
                if (text.isNotEmpty()) JSONObject(text).let { j -> j.keys().forEach { body.put(it, j.get(it)) } }
            }
            type.startsWith("multipart/form-data") -> parseMultipart(bytes, type, body, files)
            else -> parseForm(String(bytes, Charsets.UTF_8)).forEach { (k, v) -> body.put(k, v) }
        }
        val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
        val token = auth.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()?.ifBlank { null }
        val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
        return Req(ex.requestMethod.uppercase(), path, query, body, files, token, "http://$host/")
    }

    private fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val k = it.substringBefore('='); val v = it.substringAfter('=', "")
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    /** multipart/form-data: text parts become body fields, file parts go to [files] by field name. */
    private fun parseMultipart(bytes: ByteArray, type: String, body: JSONObject, files: MutableMap<String, MutableList<Upload>>) {
        val boundary = type.substringAfter("boundary=", "").trim('"').ifEmpty { return }
        val delim = "--$boundary".toByteArray()
        var pos = indexOf(bytes, delim, 0)
        while (pos >= 0) {
            var start = pos + delim.size
            if (start + 1 < bytes.size && bytes[start] == '-'.code.toByte() && bytes[start + 1] == '-'.code.toByte()) break
            if (start + 1 < bytes.size && bytes[start] == '\r'.code.toByte()) start += 2
            val next = indexOf(bytes, delim, start)
            if (next < 0) break
            val headEnd = indexOf(bytes, "\r\n\r\n".toByteArray(), start)
            if (headEnd in start until next) {
                val head = String(bytes, start, headEnd - start, Charsets.UTF_8)
                var end = next
                if (end >= 2 && bytes[end - 2] == '\r'.code.toByte()) end -= 2
                val content = bytes.copyOfRange(headEnd + 4, maxOf(headEnd + 4, end))
                val disp = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disp)?.groupValues?.get(1).orEmpty()
                val fileName = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
                val ctype = head.lines().firstOrNull { it.startsWith("Content-Type", true) }
                    ?.substringAfter(':')?.trim() ?: "application/octet-stream"
                if (fileName != null) files.getOrPut(name) { mutableListOf() } += Upload(fileName, ctype, content)
                else body.put(name, String(content, Charsets.UTF_8))
            }
            pos = next
        }
    }

    private fun indexOf(hay: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..hay.size - needle.size) {
            for (j in needle.indices) if (hay[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }

    private fun contentTypeOf(path: String) = when (path.substringAfterLast('.').lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "webp" -> "image/webp"; "pdf" -> "application/pdf"
        else -> "application/octet-stream"
    }

    /** Keeps an upload and returns its path (files/<name>), to be served back under the base address. */
    internal fun keep(up: Upload, tag: String): String {
        val ext = up.name.substringAfterLast('.', "").lowercase().takeIf { it.length in 1..5 }
            ?: when { up.contentType.contains("png") -> "png"; up.contentType.contains("pdf") -> "pdf"; else -> "jpg" }
        val name = "$tag-${state.nextId()}.$ext"
        state.files[name] = up.bytes
        return "files/$name"
    }

    companion object {
        /** Starts the server on 127.0.0.1 (port 0 takes a free port). */
        @JvmStatic
        fun start(port: Int = 0, host: String = "127.0.0.1", quiet: Boolean = false): BooksServer {
            val http = HttpServer.create(InetSocketAddress(host, port), 0)
            val pool = Executors.newCachedThreadPool { r -> Thread(r, "books-server").apply { isDaemon = true } }
            http.executor = pool
            val server = BooksServer(http, pool, ServerState(), quiet)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: System.getenv("BOOKS_SERVER_PORT")?.toIntOrNull() ?: 8787
            val server = start(port)
            println("[books-server] listening on ${server.baseUrl} (stop with Ctrl+C)")
            Thread.currentThread().join()
        }
    }
}

internal fun ByteArrayOutputStream.text(s: String) = write(s.toByteArray(Charsets.ISO_8859_1))
