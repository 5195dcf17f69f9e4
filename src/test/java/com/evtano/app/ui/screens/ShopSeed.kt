package com.evtano.app.ui.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.remote.BillKoroApi
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import kotlin.concurrent.thread
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Books put in through the stand-in's HTTP API before the app starts (see AppHarness.signedIn). */
internal object ShopSeed {
    /** Customer Asha (phone 9876543210) with today's sale of 2 pens at 100 + 18% (236.00) and 100 received in cash. */
    fun saleWithPayment(token: String): String = runBlocking {
        val api = BillKoroApi(ApplicationProvider.getApplicationContext())
        val today = LocalDate.now().toString()
        val party = api.postJson("books/parties", JSONObject().put("type", "customer").put("name", "Asha")
            .put("phone", "9876543210").put("billing_state_code", "27"), token).getString("id")
        val sale = api.postJson("books/sales", JSONObject().put("party_id", party).put("transaction_date", today)
            .put("due_date", today).put("place_of_supply_code", "27").put("items", JSONArray().put(
                JSONObject().put("item_name", "Pen").put("quantity", 2).put("price_per_unit", "100")
                    .put("price_includes_tax", 0).put("tax_rate_value", "18"))), token).getString("id")
        api.postJson("books/payments", JSONObject().put("type", "payment_in").put("party_id", party).put("amount", "100")
            .put("method", "cash").put("payment_date", today), token)
        sale
    }
}

/** Scrolls the node into view when it sits in a scrolling container (pinned buttons don't). */
internal fun SemanticsNodeInteraction.scrollIfCan() = also { runCatching { performScrollTo() } }

/** Scrolls the screen's main list until a node with [text] is composed (lists compose only what shows). */
internal fun AndroidComposeTestRule<*, *>.scrollToText(text: String) =
    waitUntil(10_000) { runCatching { onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring = true)) }.isSuccess }

/**
 * The last node showing [text] that is on screen: a lazy list composes the next rows ahead, off
 * screen, when it has time to, so the last node in the tree may be one no tap can reach.
 */
internal fun AndroidComposeTestRule<*, *>.lastShown(text: String): SemanticsNodeInteraction {
    val all = onAllNodesWithText(text)
    return all.fetchSemanticsNodes().indices.lastOrNull { runCatching { all[it].assertIsDisplayed() }.isSuccess }?.let { all[it] } ?: all.onLast()
}

/** Clicks through the node's semantics when it has a click action (where it is on screen can't misroute it), else by touch. */
internal fun SemanticsNodeInteraction.tap() = apply {
    if (SemanticsActions.OnClick in fetchSemanticsNode().config) performSemanticsAction(SemanticsActions.OnClick) else performClick()
}

/** Answers the photo picker the last tap opened with an 8×8 PNG at content://photos/[name] (readable any number of times). */
internal fun AndroidComposeTestRule<*, *>.pickPhoto(name: String) {
    val png = Uri.parse("content://photos/$name")
    val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    shadowOf(activity.contentResolver).registerInputStreamSupplier(png) { ByteArrayInputStream(bytes) }
    val pick = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(png))
}

/** Runs what waits on the main looper (a view model resuming after its IO work). */
internal fun pump() = shadowOf(android.os.Looper.getMainLooper()).idle()

/** The next activity started that [ok] accepts, waiting for it; the ones before it (file pickers) are passed over. */
internal fun AndroidComposeTestRule<*, *>.started(ok: (Intent) -> Boolean = { true }): Intent {
    val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    val notices = mutableListOf<String>()
    val watch = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined).launch {
        com.evtano.app.utils.AppNotice.error.collect { it?.let(notices::add) }
    }
    val seen = mutableListOf<Intent>()
    var found: Intent? = null
    try {
        waitUntil(15_000) { pump(); found = generateSequence { app.nextStartedActivity }.onEach { seen += it }.firstOrNull(ok); found != null }
    } catch (e: Throwable) {
        val shown = onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text))
            .fetchSemanticsNodes().map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString() }
        throw AssertionError("nothing started; seen $seen; notices $notices; shown $shown", e)
    } finally {
        watch.cancel()
    }
    return found!!
}

/** The file a share chooser carries (FileProvider roots "files" and "cache") and the MIME type it is shared as. */
internal fun sharedFile(chooser: Intent): Pair<File, String> {
    val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    val path = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.pathSegments
    val app = ApplicationProvider.getApplicationContext<Application>()
    return File(if (path[0] == "cache") app.cacheDir else app.filesDir, path.drop(1).joinToString("/")) to send.type!!
}

/** A paired receipt printer "XP-58 Printer" at [address] on Robolectric's Bluetooth shadows. */
internal fun pairPrinter(address: String) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
    val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
    shadowOf(adapter).setEnabled(true)
    shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice(address).also { shadowOf(it).setName("XP-58 Printer") }))
}

/** The bytes [print] makes the app write to the serial socket of the printer at [address]. */
internal fun printedBytes(address: String, print: () -> Unit): ByteArray {
    val adapter = ApplicationProvider.getApplicationContext<Application>().getSystemService(BluetoothManager::class.java)!!.adapter
    val socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
    val got = ByteArrayOutputStream()
    val reader = thread { runCatching { shadowOf(socket).outputStreamSink.copyTo(got) } }
    print()
    // the main looper runs meanwhile: the print's coroutine may resume there
    val end = System.currentTimeMillis() + 15_000
    while (reader.isAlive && System.currentTimeMillis() < end) { pump(); reader.join(50) }
    return got.toByteArray()
}
