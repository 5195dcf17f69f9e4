package com.evtano.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.remote.BillKoroApi
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.time.LocalDate
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf

/** Books put in through the stand-in's HTTP API before the app starts (AppHarness.signedIn's seed). */
class SeedBooks(private val token: String) {
    private val api = BillKoroApi(ApplicationProvider.getApplicationContext<Context>())

    fun post(path: String, body: JSONObject): String = runBlocking { api.postJson(path, body, token).getString("id") }

    fun party(name: String, type: String = "customer", phone: String = "") = post("books/parties",
        JSONObject().put("type", type).put("name", name).put("phone", phone).put("billing_state_code", "27"))

    /** A bill ("sales", "purchases", "estimates", "docs/purchase-orders" ...) of [qty] Pens at [price] + 18% GST. */
    fun bill(path: String, party: String, qty: Int, daysAgo: Long = 0, dueIn: Long = 0, price: String = "100",
             item: String? = null, more: JSONObject.() -> Unit = {}) = post("books/$path",
        JSONObject().put("party_id", party).put("transaction_date", LocalDate.now().minusDays(daysAgo).toString())
            .put("due_date", LocalDate.now().minusDays(daysAgo - dueIn).toString()).put("place_of_supply_code", "27")
            .put("round_off_enabled", 1).put("items", JSONArray().put(JSONObject().put("item_name", "Pen").put("item_id", item)
                .put("quantity", qty).put("price_per_unit", price).put("price_includes_tax", 0).put("tax_rate_value", "18"))).apply(more))

    fun item(name: String, stock: Int = 50) = post("books/items", JSONObject().put("type", "product").put("name", name)
        .put("gst_rate", "18").put("unit", "Pcs").put("sale_price", "100").put("purchase_price", "60").put("opening_stock", stock))

    fun get(path: String): JSONObject = runBlocking { api.get(path, token) }

    /** The snapshot's transaction numbered [number]. */
    fun txn(number: String): JSONObject = get("books/snapshot").getJSONArray("transactions").let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.single { it.getString("number") == number }
    }
}

/** The file the last share chooser (or plain send/view intent) carries, found under the app's files. */
fun AndroidComposeTestRule<*, *>.sharedFile(): File {
    val app = ApplicationProvider.getApplicationContext<Application>()
    waitUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
    var intent: Intent = shadowOf(app).nextStartedActivity ?: error("nothing was started")
    intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { intent = it }
    val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: intent.data ?: error("no file in $intent")
    return app.filesDir.parentFile!!.walk().first { it.isFile && it.name == uri.lastPathSegment!!.substringAfterLast('/') }
}

/** The first bytes of [f] as text ("%PDF", "PK..."). */
fun head(f: File, n: Int = 4) = String(f.readBytes().copyOf(n), Charsets.ISO_8859_1)


/** A screenshot target/screenshots/fail_<test>.png when a test fails (put inside the compose rule). */
fun failShots(rule: AndroidComposeTestRule<*, *>) = object : TestWatcher() {
    override fun failed(e: Throwable, d: Description) {
        runCatching { rule.runOnUiThread { AppHarness.screenshot("fail_" + d.methodName) } }
        runCatching { System.err.println("TREE\n" + rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) }
    }
}

/** The bottom floating button (an extended FAB's text carries no semantics under Robolectric). */
fun AndroidComposeTestRule<*, *>.tapFab() {
    val plain = SemanticsMatcher("unlabelled") { !it.config.contains(SemanticsProperties.Text) }
    val id = onAllNodes(hasClickAction() and plain).fetchSemanticsNodes().filter { it.boundsInRoot.top > 1200 }.last().id
    onAllNodes(hasClickAction() and SemanticsMatcher("id") { it.id == id }).onFirst().performClick()
    waitForIdle()
}
