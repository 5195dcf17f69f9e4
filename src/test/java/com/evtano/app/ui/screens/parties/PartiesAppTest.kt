/*
 * Drives the parties screens end to end against the backend through MainActivity. Setup seeds one
 * customer with a single sale of 500 dated two months back. The one test then walks these steps in
 * order: the list figures, the add-customer form's checks and input filtering, the detail feed,
 * the shared ledger link, a received payment, an edit and a delete. The steps depend on each
 * other: the payment takes Meena's due from 500 to 300, and the renamed party is the one deleted.
 * Each UI step is checked on screen and often against the books/snapshot JSON, which snap()
 * fetches fresh on every call.
 */
package com.evtano.app.ui.screens.parties

import com.evtano.app.ui.screens.pump
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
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
class PartiesAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Seeding posts the party first and reads its id from the response, because the sale needs it
     * as party_id; one line of 1 × 500 at tax rate 0 gives a bill count of 1 and a total of 500.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { token ->
        runBlocking {
            val api = BillKoroApi(ApplicationProvider.getApplicationContext())
            val id = api.postJson("books/parties", JSONObject().put("type", "customer").put("name", "Meena").put("phone", "9876543210"), token).getString("id")
            // two months old: a party's feed opens on the last 365 days, so the bill still shows
            api.postJson("books/sales", JSONObject().put("party_id", id)
                .put("transaction_date", java.time.LocalDate.now().minusMonths(2).toString()).put("items", JSONArray().put(
                JSONObject().put("item_name", "Rice bag").put("quantity", 1).put("price_per_unit", 500).put("tax_rate_value", 0))), token)
        }
    }

    /**
     * Formats a string resource with optional arguments, so the assertions follow the app's own
     * text; for example, bills_count with 1 must match the seeded single sale.
     */
    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    /**
     * Blocks on a fresh snapshot request with the harness token on every call, so repeated calls
     * inside waitUntil see the server's latest state.
     */
    private fun snap() = runBlocking { BillKoroApi(rule.activity).get("books/snapshot", AppHarness.token) }
    /**
     * Flattens the snapshot's parties JSONArray into a list of objects so Kotlin collection
     * functions such as single, any and none can be used.
     */
    private fun parties() = snap().getJSONArray("parties").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    /**
     * Finds an editable node that carries the given label text, so fields are found by their
     * labels rather than by position.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    // I14 due and volume; I15 add a customer (blank name refused, letters kept out of the phone,
    // GSTIN cut to 15 capitals); I16 feed, statement file, receive payment, edit, delete.
    @Test
    fun listAddDetailStatementReceiveEditDelete() {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithText(s(R.string.qa_customers)).performClick()
        rule.waitForText("Meena")
        // substring = true because the row text holds more than the count alone.
        rule.onNodeWithText(s(R.string.bills_count, 1), substring = true).assertExists()
        // More than one node may contain "₹ 500", so the last match is taken rather than requiring
        // a single one.
        rule.onAllNodesWithText("₹ 500", substring = true).onLast().assertExists()

        // Searched in the unmerged tree so the title text is matched as its own node.
        rule.onNodeWithText(s(R.string.add_customer_title), useUnmergedTree = true).performClick()
        // Saving before any name is typed checks that a blank name is refused.
        rule.onNodeWithText(s(R.string.save_customer)).performClick()
        rule.waitForText(s(R.string.name_required))
        field(s(R.string.customer_name)).performTextInput("Ravi Kumar")
        // "98ab7654x3210" must show as "9876543210": the letters a, b and x are dropped and the
        // digits are kept in order.
        field(s(R.string.phone)).performTextInput("98ab7654x3210")
        rule.onNodeWithText("9876543210").assertExists()
        // Seventeen lowercase characters go in and fifteen capitals come out: "xx" is cut and the
        // rest is uppercased.
        field(s(R.string.gstin_optional)).performTextInput("27aaacr5055k1z5xx")
        rule.onNodeWithText("27AAACR5055K1Z5").assertExists()
        rule.onNodeWithText(s(R.string.save_customer)).performClick()
        rule.waitForText("RAVI KUMAR") // names are kept in capitals
        // The stored state code, 27, equals the GSTIN's first two characters.
        assertEquals("27AAACR5055K1Z5 27", parties().single { it.getString("name") == "RAVI KUMAR" }.let { "${it.getString("gstin")} ${it.getString("state_code")}" })

        rule.onNodeWithText("Meena").performClick()
        // INV-1 is the seeded sale, still in the feed's window because it is two months old.
        rule.waitForText("INV-1")
        // The statement PDF is drawn with android.graphics.pdf.PdfDocument, which has no native side
        // under Robolectric ("document is closed!"); the ledger link is shared instead.
        rule.onNodeWithText(s(R.string.share_ledger)).performClick()
        // Polls for up to 10 s, calling pump on each pass, until the application records a started
        // activity.
        rule.waitUntil(10_000) { pump(); shadowOf(rule.activity.application).peekNextStartedActivity() != null }
        // The started activity is a chooser, so the actual send intent is read from its
        // EXTRA_INTENT.
        val send = shadowOf(rule.activity.application).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Takes the first run of non-space characters starting with "http" in the shared text as
        // the ledger link.
        val link = Regex("http\\S+").find(send.getStringExtra(Intent.EXTRA_TEXT)!!)!!.value
        // The link is fetched over the network, and the page must mention the party by name.
        assertTrue(java.net.URL(link).readText().contains("Meena"))

        rule.onNodeWithText(s(R.string.receive_payment)).performClick()
        // Uses replacement rather than input so that any text already in the field is overwritten,
        // leaving exactly 200.
        field(s(R.string.amount_received)).performTextReplacement("200")
        rule.onNodeWithText(s(R.string.save_payment)).performClick()
        // Waits until the server holds exactly one payment, then checks that its amount comes back
        // with two decimals.
        rule.waitUntil(10_000) { pump(); snap().getJSONArray("payments").length() == 1 }
        assertEquals("200.00", snap().getJSONArray("payments").getJSONObject(0).getString("amount"))
        // The due shown falls by the payment: 500 − 200 = 300.
        rule.waitForText("₹ 300")

        rule.onNodeWithContentDescription(s(R.string.edit)).performClick()
        field(s(R.string.customer_name)).performTextReplacement("Meena Devi")
        rule.onNodeWithText(s(R.string.save_customer)).performClick()
        // The typed "Meena Devi" is stored and shown in capitals.
        rule.waitForText("MEENA DEVI")
        assertTrue(parties().any { it.getString("name") == "MEENA DEVI" })

        // The delete icon opens a confirmation, and the last node labelled delete is its confirm
        // button.
        rule.onNodeWithContentDescription(s(R.string.delete)).performClick()
        rule.onAllNodesWithText(s(R.string.delete)).onLast().performClick()
        // After deletion the screen returns to the list, where the other customer is still shown.
        rule.waitForText("RAVI KUMAR")
        // The server is polled until no party carries the deleted name.
        rule.waitUntil(10_000) { pump(); parties().none { it.getString("name") == "MEENA DEVI" } }
    }
}
