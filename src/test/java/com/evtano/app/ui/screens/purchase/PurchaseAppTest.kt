/*
 * Drives purchases end to end against the backend through MainActivity. Setup posts two items at 0
 * GST, Pen with stock 5 and Ink with stock 0. It also posts a supplier and a one-line purchase of
 * Glue from that supplier, which shows in the list as PUR-1. The test then creates a second
 * purchase of Pen and Ink with 12 paid, checks its totals and the stock in the snapshot, shares
 * its PDF, cancels it and finally deletes PUR-1. snap and rows fetch server state fresh on every
 * call, so each check sees what the UI just wrote.
 */
package com.evtano.app.ui.screens.purchase

import com.evtano.app.ui.screens.pump
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.data.remote.BillKoroApi
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PurchaseAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain = AppHarness.signedIn(rule) { token ->
        runBlocking {
            val api = BillKoroApi(ApplicationProvider.getApplicationContext())
            // Every item sells at 50 with 0 GST; only the purchase price and the opening stock
            // vary.
            fun item(name: String, cost: String, stock: String) = JSONObject().put("name", name).put("sale_price", "50")
                .put("purchase_price", cost).put("gst_rate", "0").put("opening_stock", stock)
            api.postJson("books/items", item("Pen", "10", "5"), token)
            api.postJson("books/items", item("Ink", "20", "0"), token)
            val sup = api.postJson("books/parties", JSONObject().put("type", "supplier").put("name", "Kiran Traders"), token).getString("id")
            // The seeded purchase totals 5 (1 × 5), so it never matches the 30.00 lookup used
            // later.
            api.postJson("books/purchases", JSONObject().put("party_id", sup).put("items", JSONArray().put(
                JSONObject().put("item_name", "Glue").put("quantity", 1).put("price_per_unit", 5))), token)
        }
    }

    private fun s(id: Int) = rule.activity.getString(id)
    private fun snap() = runBlocking { BillKoroApi(rule.activity).get("books/snapshot", AppHarness.token) }
    /**
     * Lists the objects under one key of a fresh snapshot, such as transactions or items.
     */
    private fun rows(key: String) = snap().getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }

    /** The header's icon buttons, left to right: back, edit, delete, more. */
    private fun headerButton(i: Int) {
        // Collects every clickable node whose bottom edge lies above 150 px in root coordinates,
        // sorted by left edge, so the index picks a header button by its position.
        val top = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { it.boundsInRoot.bottom < 150f }.sortedBy { it.boundsInRoot.left }
        // Clicks the picked node by its semantics id, which is needed because the icon buttons are
        // found by position and have no text to match.
        rule.onNode(androidx.compose.ui.test.SemanticsMatcher("id") { it.id == top[i].id }).performClick()
    }

    // I8 list with the saved bill; I9 two lines and a part payment -> due and
    // stock up; I10 PDF shared, cancel, delete.
    @Test
    fun purchaseSavedSharedCancelledDeleted() {
        rule.waitForText(s(R.string.recent_activity))
        // A quick-action tile and a feed chip share this label, so the first match is taken.
        rule.onAllNodesWithText(s(R.string.qa_purchase)).onFirst().performClick() // the tile; a feed chip follows
        rule.waitForText("PUR-1")
        rule.onNodeWithText(s(R.string.add_purchase), useUnmergedTree = true).performClick()
        rule.onNodeWithText(s(R.string.select_supplier)).performClick()
        rule.onNodeWithText("Kiran Traders").performClick()
        rule.onNodeWithText(s(R.string.add_item)).performClick()
        rule.onNodeWithText("Pen").performClick()
        // Both items are picked; the 30.00 total expected below fits one of each at the purchase
        // prices, 10 + 20.
        rule.onNodeWithText("Ink").performClick()
        rule.onNodeWithText(s(R.string.ip_done)).performClick()
        // 12 goes into the amount field as the part payment.
        rule.onNode(hasSetTextAction() and hasText(s(R.string.amount_word))).performTextInput("12")
        rule.onNodeWithText(s(R.string.save_purchase)).performClick()
        rule.waitForText(s(R.string.purchase_saved))
        val bill = rows("transactions").single { it.getString("total") == "30.00" }
        // Paid 12 of 30 leaves 30 − 12 = 18 due.
        assertEquals("30.00 12.00 18.00", "${bill.getString("total")} ${bill.getString("paid")} ${bill.getString("due")}")
        // Stock rises by one each: Pen 5 + 1 = 6 and Ink 0 + 1 = 1.
        assertEquals(mapOf("Pen" to "6", "Ink" to "1"), rows("items").associate { it.getString("name") to it.getString("stock") })
        // Shows as partial because 0 < 12 < 30.
        rule.onNodeWithText(s(R.string.status_partial)).assertExists()

        rule.onNodeWithText(s(R.string.inv_share)).performClick()
        rule.onNodeWithText("PDF").performClick()
        rule.waitUntil(10_000) { pump(); shadowOf(rule.activity.application).peekNextStartedActivity() != null }
        val send = shadowOf(rule.activity.application).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val pdf = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Opens the shared stream URI through the content resolver and checks that the first four
        // bytes are the PDF header.
        assertTrue(rule.activity.contentResolver.openInputStream(pdf)!!.use { String(it.readNBytes(4)) } == "%PDF")

        // Presses back through the activity's dispatcher to leave the bill and return to a screen
        // that shows the supplier.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Kiran Traders")
        rule.onNodeWithText(bill.getString("number")).performClick()
        rule.waitForText(s(R.string.status_partial))
        // The more menu (index 3) holds cancel; the confirmation dialog reuses the same label, so
        // it is clicked a second time.
        headerButton(3)
        rule.onNodeWithText(s(R.string.bp_cancel)).performClick()
        rule.waitForText(s(R.string.bp_cancel_text))
        rule.onNodeWithText(s(R.string.bp_cancel)).performClick()
        // Polls the server until the 30.00 purchase reports the status "cancelled".
        rule.waitUntil(10_000) { pump(); rows("transactions").single { it.getString("total") == "30.00" }.getString("status") == "cancelled" }

        // A cancelled bill leaves the list; the other one is deleted.
        rule.waitForText("PUR-1")
        // Waits until no node shows the cancelled bill's number.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(bill.getString("number"), substring = true).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("PUR-1").performClick()
        rule.waitForText(s(R.string.inv_share))
        // Index 2 is the delete icon; confirming it removes PUR-1.
        headerButton(2)
        rule.onNodeWithText(s(R.string.inv_yes_delete)).performClick()
        rule.waitForText(s(R.string.no_purchases))
        // Only the cancelled purchase is left on the server; deleting PUR-1 removed it outright.
        assertEquals(listOf("cancelled"), rows("transactions").map { it.getString("status") })
    }
}
