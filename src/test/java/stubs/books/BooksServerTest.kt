/*
 * Starts a BooksServer on a free port for each test and calls it over HttpURLConnection. The call
 * helper attaches the bearer token from the last sign-in to every request. The shop helper signs
 * in by phone code, turns on mobile access in memory and creates a business in state 27 with one
 * item. Tests then post sales and read the snapshot to check the tax split, stock going below
 * zero, access status codes and a plan order left unpaid.
 */
package stubs.books

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

/** The books stand-in's rules, called over HTTP as the app calls them. */
class BooksServerTest {
    private lateinit var server: BooksServer
    /**
     * While this is null, call sends no Authorization header.
     */
    private var token: String? = null

    /**
     * A JSONObject body is sent as JSON, and any other body is sent as form text via toString.
     * From 400 upward the error stream is read, so error bodies parse as JSON too. The result is
     * the status code with the parsed body.
     */
    private fun call(method: String, path: String, body: Any? = null): Pair<Int, JSONObject> {
        val c = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (body is JSONObject) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
        return c.responseCode to JSONObject(stream.use { String(it.readBytes()) })
    }

    /**
     * Fails with the response body as the message unless the status is 200, and returns that body.
     */
    private fun ok(method: String, path: String, body: Any? = null) =
        call(method, path, body).also { assertEquals(it.second.toString(), 200, it.first) }.second

    private fun signIn(phone: String) {
        ok("POST", "auth/phone/send", "phone=$phone")
        // The code is read from the server's memory through lastCode. The token returned is kept
        // for every later call.
        token = ok("POST", "auth/phone/verify", "phone=$phone&code=${server.lastCode(phone)}&device_name=test").getString("token")
    }

    /** A paid account (flipped in memory, as only tests may) with a Maharashtra business and one item. */
    private fun shop(openingStock: String = "5"): String {
        signIn("9800000001")
        server.account("9800000001")!!.plan.mobileAccess = true
        ok("POST", "books/business", JSONObject().put("name", "Shop").put("owner_name", "Ravi").put("state_code", "27"))
        return ok("POST", "books/items", JSONObject().put("name", "Pen").put("gst_rate", "18").put("sale_price", "100")
            .put("price_includes_tax", 0).put("opening_stock", openingStock)).getString("id")
    }

    private fun sale(item: String, qty: String, pos: String) = JSONObject().put("transaction_date", "2025-01-10")
        .put("place_of_supply_code", pos).put("overall_discount", "0").put("round_off_enabled", 1)
        .put("items", JSONArray().put(JSONObject().put("item_id", item).put("item_name", "Pen").put("quantity", qty)
            .put("price_per_unit", "100").put("price_includes_tax", 0).put("discount_percentage", "0").put("tax_rate_value", "18")))

    /**
     * Port 0 lets the system pick a free port, and call builds its URLs from baseUrl.
     */
    @Before fun start() { server = BooksServer.start(port = 0, quiet = true) }
    @After fun stop() = server.stop()

    @Test fun saleTaxSplitsByPlaceOfSupply() {
        val item = shop()
        // One pen at 100 with 18% tax gives 18 of tax. Supplied within state 27, the business's
        // own state, this splits into 9.00 CGST and 9.00 SGST. Supplied to 29, it is 18.00 IGST.
        // Both totals are 118.00, and the first sale is numbered INV-1.
        val within = ok("POST", "books/sales", sale(item, "1", "27")).getString("id")
        val across = ok("POST", "books/sales", sale(item, "1", "29")).getString("id")
        val txs = ok("GET", "books/snapshot").getJSONArray("transactions")
        val byId = (0 until txs.length()).map { txs.getJSONObject(it) }.associateBy { it.getString("id") }
        byId.getValue(within).let { assertEquals(listOf("9.00", "9.00", "0.00", "118.00", "INV-1"),
            listOf(it["cgst"], it["sgst"], it["igst"], it["total"], it["number"])) }
        byId.getValue(across).let { assertEquals(listOf("0.00", "0.00", "18.00", "118.00"),
            listOf(it["cgst"], it["sgst"], it["igst"], it["total"])) }
    }

    @Test fun saleTakesStockAndWarnsBelowZeroUnlessConfirmed() {
        // Opening stock is 3 and the first sale of 2 leaves 1. The next 2 would take it to -1, so
        // it is refused with 422 and a _stock_mode of "warn". With confirmed_low_stock set it goes
        // through, and stock reads "-1". Only three movements are expected, so the refused sale
        // recorded none.
        val item = shop(openingStock = "3")
        ok("POST", "books/sales", sale(item, "2", "27"))
        val (code, err) = call("POST", "books/sales", sale(item, "2", "27"))
        assertEquals(422, code)
        assertEquals("warn", err.getJSONObject("errors").getJSONArray("_stock_mode").getString(0))
        ok("POST", "books/sales", sale(item, "2", "27").put("confirmed_low_stock", 1))
        val snap = ok("GET", "books/snapshot")
        assertEquals("-1", snap.getJSONArray("items").getJSONObject(0).getString("stock"))
        assertEquals(listOf("opening", "sale_invoice", "sale_invoice"),
            (0 until 3).map { snap.getJSONArray("movements").getJSONObject(it).getString("source") })
    }

    @Test fun booksNeedATokenAPlanAndABusiness() {
        // No token gives 401, and signed in without mobile access gives 402. With access but no
        // business the server answers 409.
        assertEquals(401, call("GET", "books/snapshot").first)
        signIn("9800000002")
        assertEquals(402, call("GET", "books/snapshot").first)
        server.account("9800000002")!!.plan.mobileAccess = true
        assertEquals(409, call("GET", "books/snapshot").first)
    }

    @Test fun planStaysUnpaid() {
        signIn("9800000003")
        // Paying only creates an order, which reads pending, and the account's mobile_access stays
        // false.
        val order = ok("POST", "plans/full_year/pay", "mobile=9800000003").getString("order_id")
        assertEquals("pending", ok("GET", "plans/order/$order").getString("status"))
        assertFalse(ok("GET", "me").getJSONObject("plan").getBoolean("mobile_access"))
    }
}
