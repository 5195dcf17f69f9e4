/*
 * Seeds a signed-in business over the HTTP API, then opens each tool the way a user would through
 * AppDriver and checks the outcome on screen, on the server, or in an exported file. The seeding
 * block given to AppHarness.signedIn receives the account token and fills the lateinit ids that
 * the tests read later. Tests that export wait in chooserFile for a share chooser and open the
 * file named by the chooser's title. Every test assumes the seeded item, party and sale already
 * exist.
 */
package com.evtano.app.ui.screens.tools

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.onNodeWithText
import com.evtano.app.ui.screens.pump
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.MainActivity
import com.evtano.app.ShadowPdfDocument
import com.evtano.app.R
import com.evtano.app.ui.screens.tools.AppDriver.Companion.bill
import com.evtano.app.ui.screens.tools.AppDriver.Companion.item
import com.evtano.app.ui.screens.tools.AppDriver.Companion.party
import com.evtano.app.ui.screens.tools.AppDriver.Companion.post
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** T1–T10 opened as a user opens them (Stock chips, More rows, For You tiles, a bill's menu). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = [ShadowPdfDocument::class])
class ToolsOneAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * These ids are set only inside the seeding block, so a test that reads one before that block
     * has run gets UninitializedPropertyAccessException.
     */
    private lateinit var pen: String
    private lateinit var rice: String
    private lateinit var sale: String
    /**
     * Gives the business a GSTIN and an address before any items, parties or bills are created.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { t ->
        post(t, "books/business/update", JSONObject().put("gstin", "27AABCR1234A1Z5").put("address_line1", "1 Market Road")
            .put("city", "Pune").put("pincode", "411001"))
        // item() sends name.uppercase() as the item code, so this item has the code "PEN" that
        // T1's search result shows; its opening stock is 10 and stock tracking is on.
        pen = item(t, "Pen", 100, 18, "9608", stock = 10)
        rice = item(t, "Rice", 50, 5, "1006", stock = 20)
        // The party is posted directly rather than through party(), because party() takes no
        // billing address line or pincode.
        val asha = post(t, "books/parties", JSONObject().put("name", "Asha Traders").put("gstin", "27AAAPA1234A1Z5")
            .put("billing_state_code", "27").put("billing_address_line1", "2 Mill Lane").put("billing_pincode", "411002")).get("id").toString()
        // A one-line sale of quantity 1 at 60000 with rate 18, dated today and with place of
        // supply 27 by default; its id is what T8's e-way checks read.
        sale = bill(t, "sales", asha, "Machine", 1, 60000, 18, "8471")
    }
    /**
     * AppDriver only keeps the rule, so it can be built here before the rule has started.
     */
    private val d = AppDriver(rule)

    /**
     * Returns the exported file that the screen offered through a share chooser, under
     * filesDir/reports.
     */
    private fun chooserFile(): File {
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        var chooser: Intent? = null
        // nextStartedActivity takes each intent off the queue as it reads it, so any intent that
        // is not a chooser is discarded during the wait; the application's queue is checked before
        // the activity's.
        try { rule.waitUntil(30_000) { pump(); chooser = app.nextStartedActivity ?: shadowOf(rule.activity).nextStartedActivity; chooser?.action == Intent.ACTION_CHOOSER } }
        catch (e: Throwable) { d.fail("no chooser; notice=${com.evtano.app.utils.AppNotice.error.value}; files=${File(rule.activity.filesDir, "reports").list()?.toList()}", e) }
        // The chooser's EXTRA_TITLE is taken as the file name, so the screen must title its
        // chooser with the exported file's name.
        return File(rule.activity.filesDir, "reports/" + chooser!!.getCharSequenceExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun t1BarcodeLabelsAndT2BulkEdit() {
        // Both here and in later tests, bottom-bar tabs are tapped with last = true, which takes
        // the last matching node shown.
        d.home(); d.tap(d.s(R.string.nav_stock), last = true)
        // T1: two items queued, one of them twice, printed as a label PDF
        d.tap(R.string.bl_title)
        // type(0, ...) replaces the text in the first field shown, so the second search overwrites
        // the first; each tap picks the search result showing the item's code.
        d.type(0, "Pen"); d.tap("PEN"); d.type(0, "Rice"); d.tap("RICE")
        // The first "qty +" raises the first queued item to 2, so 2 + 1 = 3 labels, which matches
        // bl_print_n formatted with 3.
        rule.onAllNodesWithContentDescription("qty +").onFirst().performClick()
        d.tap(d.s(R.string.bl_print_n, 3))
        val pdf = File(rule.activity.filesDir, "reports/Barcode_labels.pdf")
        // Polls until the file has bytes; pump() keeps the app's work moving while the wait runs.
        rule.waitUntil(30_000) { pump(); pdf.length() > 0 }
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())
        // Back is sent through the dispatcher on the UI thread, which returns to the Stock screen
        // where the bulk-edit entry is shown.
        rule.activity.onBackPressedDispatcher.let { rule.runOnUiThread { it.onBackPressed() } }
        // T2: a price and a stock edited and saved; a row the server refuses shows its error
        d.tap(R.string.be_title)
        d.waitText("Rice")
        d.type(d.s(R.string.be_sale), "120")
        // bl_print_n and be_save_n carry a count; 1 here means exactly one edited row is waiting
        // to be saved.
        d.tap(d.s(R.string.be_save_n, 1))
        // be_save_none shows once nothing is left to save, so it marks the end of the save.
        d.waitText(d.s(R.string.be_save_none))
        // Looks up one row of the server's bulk list by id; first throws NoSuchElementException if
        // that id is absent.
        fun row(id: String) = d.get("books/tools/bulk-items").getJSONArray("rows").let { a -> (0 until a.length()).map { a.getJSONObject(it) }.first { it.get("id").toString() == id } }
        assertEquals(120.0, row(pen).getDouble("sale_price"), 0.0)
        d.tap(R.string.be_stock)
        assertFalse(d.has(d.s(R.string.be_gst_scope))) // the GST note belongs to the GST tab only
        d.type(d.s(R.string.be_stock_qty), "7")
        d.tap(d.s(R.string.be_save_n, 1))
        d.waitText(d.s(R.string.be_save_none))
        assertEquals(7.0, row(pen).getDouble("stock"), 0.0)
        // The item is deleted behind the open screen, so the next stock save for it is refused and
        // the screen shows the server's error text.
        d.post("books/items/$pen/delete")
        d.type(d.s(R.string.be_stock_qty), "5")
        d.tap(d.s(R.string.be_save_n, 1))
        d.waitText("Item not found.")
        d.tap(R.string.be_gst)
        // Together with the check on the Stock tab, this shows that the GST scope note appears
        // only on the GST tab.
        d.waitText(d.s(R.string.be_gst_scope))
    }

    @Test
    fun t3CalculatorAndT9GstRates() {
        d.forYou(R.string.calc_title)
        // Each key is tapped by its exact label: 1, 2 makes 12, and 12 × 3 = 36.
        listOf("1", "2", "×", "3", "=").forEach { d.tap(it) }
        d.waitText("36")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // T9: by HSN prefix, then by words with a rate chip
        d.tap(R.string.more_gst_rates)
        // The first search is by HSN code; the second search replaces it with words.
        d.type(0, "8471"); d.waitText("Computers, laptops")
        d.type(0, "motorcycles"); d.waitText("up to 350 cc"); assertTrue(d.has("above 350 cc"))
        // The 40% chip filters the list by rate, so one motorcycle row disappears while the other
        // stays.
        d.tap("40%"); d.waitGone("up to 350 cc"); assertTrue(d.has("above 350 cc"))
    }

    @Test
    fun t4CaSharingAndT10Tally() {
        d.more(R.string.ca_title)
        d.waitText(d.s(R.string.ca_enable))
        // The first toggleable node on this screen is taken to be the enable switch.
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        d.type(d.s(R.string.ca_name), "Mehta & Co"); d.type(d.s(R.string.ca_email), "ca@mehta.example")
        d.tap(R.string.save)
        // Polls the server, not the screen, until the save has landed.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/ca-sharing").optBoolean("enabled") }
        assertEquals("Mehta & Co", d.get("books/tools/ca-sharing").getString("name"))
        d.tap(R.string.ca_send_now); d.tap(R.string.yes_send)
        // A non-blank last_sent shows the confirmed send reached the server.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/ca-sharing").optString("last_sent").isNotBlank() }
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // T10: this month's books as a Tally file
        d.tap(d.s(R.string.nav_more), last = true); d.tap(R.string.fy_title); d.tap(R.string.fy_tally)
        d.tap(R.string.tl_export)
        val xml = chooserFile().readText()
        // The seeded sale is dated today, so it falls in this month's export and brings the party
        // name and a voucher number element with it.
        assertTrue(xml.contains("Asha Traders") && xml.contains("<VOUCHERNUMBER>"))
    }

    @Test
    fun t5CloseYear() {
        d.more(R.string.cfy_title)
        d.waitText(d.s(R.string.cfy_prefixes))
        // The new prefix is typed into the first field on screen.
        d.type(0, "NEW/27/")
        d.tap(R.string.cfy_confirm)
        // cfy_btn is formatted with an empty argument and trimmed, so the substring match finds
        // the button whatever it is formatted with; last = true takes the last matching node
        // shown.
        d.tap(d.s(R.string.cfy_btn, "").trim(), substring = true, last = true)
        d.tap(R.string.common_yes)
        // One history entry shows the year has been closed exactly once.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/close-fy").getJSONArray("history").length() == 1 }
        val party = party(AppHarness.token, "Next Buyer")
        val id = bill(AppHarness.token, "sales", party, "Pen", 1, 100, 18, "9608")
        // A sale created after closing takes the new prefix with its counter starting again at 1.
        assertEquals("NEW/27/1", d.get("books/transactions/$id").getJSONObject("transaction").getString("number"))
    }

    @Test
    fun t6GodownsAddAndTransfer() {
        d.forYou(R.string.fy_godowns)
        d.tap(R.string.gd_enable)
        // Enabling godowns shows the default godown holding the stocked item.
        d.waitText("Main godown"); d.waitText("Pen")
        d.fab()
        // a blank name is refused: the form stays and nothing is added
        d.tap(R.string.save, last = true)
        // The name field's label still showing means the form stayed open.
        assertTrue(d.has(d.s(R.string.gd_name)))
        assertEquals(1, d.get("books/tools/godowns").getJSONArray("godowns").length())
        d.type(d.s(R.string.gd_name), "Back store")
        d.tap(R.string.save, last = true)
        d.waitText("Back store")
        d.waitText("Pen")
        // The first toggleable node is clicked to select the items, and the transfer button then
        // counts 2 of them.
        rule.onAllNodes(isToggleable()).onFirst().performClick()
        d.tap(d.s(R.string.gd_transfer_n, 2))
        d.tap(R.string.gd_transfer_go, last = true) // the sheet's title reads the same
        // Godown order is taken from the server: index 1 is the new store, which should now hold
        // both items, and index 0 should be left with none.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/godowns").getJSONArray("godowns").getJSONObject(1).getInt("items") == 2 }
        assertEquals(0, d.get("books/tools/godowns").getJSONArray("godowns").getJSONObject(0).getInt("items"))
    }

    @Test
    @Config(qualifiers = "w320dp-h760dp-xhdpi") // Robolectric #8460: a dialog with a text field never settles at 340dp or wider
    fun t7EInvoicePortalJson() {
        d.forYou(R.string.fy_einvoice)
        d.waitText("Asha Traders")
        // The select-all checkbox is found as the toggleable node that has a sibling carrying the
        // select-all text.
        d.waitText(d.s(R.string.ei_pick_all)); rule.onNode(isToggleable() and hasAnySibling(hasText(d.s(R.string.ei_pick_all)))).performClick()
        d.tap(d.s(R.string.ei_json_n, 1))
        // The portal JSON must include the seller details object.
        assertTrue(chooserFile().readText().contains("\"SellerDtls\""))
        // an IRN entered by hand moves the row to active
        d.tap(R.string.ei_enter_irn); d.type(d.s(R.string.ei_irn), "ab".repeat(32)); d.tap(R.string.save, last = true)
        d.tap(d.s(R.string.ei_generated), substring = true)
        // Matched by substring, so the row only has to contain "IRN " followed by the IRN's first
        // 18 characters.
        d.waitText(d.s(R.string.ei_cancel_irn)); d.waitText("IRN " + "ab".repeat(9))
        // cleared again, the bill takes its IRN from a pasted portal response
        d.tapAndConfirm(d.s(R.string.ei_clear))
        rule.waitUntil(30_000) { pump(); d.get("books/tools/einvoice?tab=pending").getJSONArray("rows").length() == 1 }
        // The pending bill's number is read so the pasted response can name it in DocNo.
        val number = d.get("books/tools/einvoice?tab=pending").getJSONArray("rows").getJSONObject(0).getString("number")
        d.tap(d.s(R.string.ei_pending), substring = true)
        d.tap(R.string.ei_paste_response)
        // The response is a JSON array whose DocNo matches the pending bill and whose Irn is 64
        // characters of "cd".
        d.type(d.s(R.string.ei_response), """[{"DocNo":"$number","Irn":"${"cd".repeat(32)}","AckNo":"1122","AckDt":"2026-12-01"}]""")
        d.tap(R.string.save, last = true)
        d.tap(d.s(R.string.ei_generated), substring = true)
        d.waitText("IRN " + "cd".repeat(9))
    }

    @Test
    fun t8EwayBillFromTheBill() {
        d.home(); d.tap(d.s(R.string.nav_bills), last = true)
        d.tap("Asha Traders", substring = true)
        // Waits for the bill screen's overflow button to appear before clicking it, because it is
        // not there while the bill is still loading.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(d.s(R.string.inv_more_actions)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(d.s(R.string.inv_more_actions)).performClick()
        d.tap(R.string.ew_title)
        d.waitText(d.s(R.string.ew_get_json))
        // the road form without a vehicle number is refused with the server's message
        d.tap(R.string.ew_get_json)
        // Road transport without a vehicle number is refused, and the server's message is shown.
        d.waitText("Enter the vehicle number")
        d.type(d.s(R.string.ew_vehicle_no), "MH12AB1234")
        // the button takes a tap again once the refused request is over
        rule.waitUntil(10_000) { pump(); runCatching { rule.onNodeWithText(d.s(R.string.ew_get_json)).assertIsEnabled() }.isSuccess }
        d.tap(R.string.ew_get_json)
        // The downloaded JSON has to contain the vehicle number typed in after the refusal.
        assertTrue(chooserFile().readText().contains("MH12AB1234"))
        d.type(d.s(R.string.ew_number), "123456789012")
        d.tap(R.string.ew_save_number)
        // Saving the 12-digit e-way bill number marks the seeded sale active on the server.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/eway/$sale").getString("status") == "active" }
        assertFalse(d.get("books/tools/eway/$sale").getJSONObject("w").getString("ewb_no").isBlank())
    }
}
