package com.evtano.app

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.di.DatabaseModule
import com.evtano.app.utils.TaxSettings
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import stubs.books.BooksServer

/**
 * The data layer joined as the app's component joins it, against the books stand-in on a free
 * port: signed in, the plan turned on in the server's memory (as only tests may), one business.
 */
class BooksRig : Closeable {
    val server: BooksServer = BooksServer.start(port = 0, quiet = true)
    val context: Context = ApplicationProvider.getApplicationContext()
    val db: EvtaNoDatabase
    val api: BillKoroApi
    val writer: BooksWriter
    val sync: BooksSync
    val settings = TaxSettings(context)
    lateinit var auth: AuthRepository
    private val relays = mutableListOf<HttpServer>()

    init {
        System.setProperty("evtano.api.base", server.baseUrl)
        db = DatabaseModule.provideDatabase(context)
        api = BillKoroApi(context)
        val authP = Provider { auth }
        sync = BooksSync(db, api, authP, context)
        writer = BooksWriter(api, authP, sync)
        auth = AuthRepository(context, api, BusinessRepository(db.businessDao(), writer))
        runBlocking {
            auth.phoneSend(PHONE)
            auth.phoneVerify(PHONE, server.lastCode(PHONE)!!)
            server.account(PHONE)!!.plan.mobileAccess = true
            writer.createShop(JSONObject().put("name", "Shop").put("owner_name", "Ravi").put("state_code", "27"))
        }
    }

    val invoices by lazy { InvoiceRepository(db.invoiceDao(), db.productDao(), settings, writer) }

    fun customer(name: String): String = runBlocking { writer.createParty(Customer("", name, "", null, "27", "Maharashtra")) }

    /** A sale of Pens at 100 + 18% GST each to [party], posted as the app posts and read back. */
    fun sale(party: String, qty: Int, date: String, due: String = date): String = runBlocking {
        val body = JSONObject().put("party_id", party).put("transaction_date", date).put("due_date", due)
            .put("place_of_supply_code", "27").put("round_off_enabled", 1).put("items", JSONArray().put(
                JSONObject().put("item_name", "Pen").put("quantity", qty).put("price_per_unit", "100")
                    .put("price_includes_tax", 0).put("tax_rate_value", "18")))
        api.postJson("books/sales", body, auth.session.value!!.token).getString("id").also { sync.refresh() }
    }

    /** Runs the main looper until [done] holds (view models resume on the main thread). */
    fun <T> awaitMain(read: () -> T, done: (T) -> Boolean): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            read().let { if (done(it)) return it }
            Thread.sleep(10)
        }
        error("timed out: ${read()}")
    }

    /**
     * Sends the api's GET calls through a relay on this machine that keeps back the calls whose
     * path holds [part]. The returned release lets them through, waits for their replies to be
     * handled on the main looper, and points the api at the server again.
     */
    fun holdBack(part: String): () -> Unit {
        val gate = CountDownLatch(1)
        val relay = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { relays += it }
        relay.executor = Executors.newCachedThreadPool()
        relay.createContext("/") { ex ->
            if (part in ex.requestURI.toString()) gate.await()
            val conn = URL(server.baseUrl.trimEnd('/') + ex.requestURI).openConnection() as HttpURLConnection
            ex.requestHeaders.getFirst("Authorization")?.let { conn.setRequestProperty("Authorization", it) }
            val bytes = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).use { it.readBytes() }
            ex.sendResponseHeaders(conn.responseCode, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        relay.start()
        System.setProperty("evtano.api.base", "http://127.0.0.1:${relay.address.port}/")
        val settle = { repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        return {
            settle()
            gate.countDown()
            System.setProperty("evtano.api.base", server.baseUrl)
            relay.stop(5) // returns once the held calls are answered, or after five seconds
            settle()
        }
    }

    override fun close() {
        relays.forEach { it.stop(0) }
        db.close()
        server.stop()
    }

    private companion object { const val PHONE = "9800000001" }
}
