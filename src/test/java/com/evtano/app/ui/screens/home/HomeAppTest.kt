/*
 * Checks the home screen against books seeded with one sale and a payment: the KPI figures, the
 * activity feed's search, type and period filters, a row's reminder and receive actions, and
 * paging of a long feed. A third test opens every quick action tile and every entry of the create
 * sheet, and after each one it goes back and waits for the home screen again. Counting is done by
 * substring over all matching nodes, so a label that also shows on a filter chip is counted too.
 */
package com.evtano.app.ui.screens.home

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.invoice.IndianCurrency
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import com.evtano.app.ui.screens.ShopSeed
import com.evtano.app.ui.screens.scrollToText
import com.evtano.app.ui.screens.started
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
class HomeAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Every test starts signed in, with the shop seeded with a sale and a payment against it.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { ShopSeed.saleWithPayment(it) }

    private fun s(id: Int) = rule.activity.getString(id)
    /**
     * Counts matches by substring, so rows whose text only contains the label are counted as well.
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    /**
     * Goes back through the activity's dispatcher on its own thread, as a system back press would.
     */
    private fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** H1 KPIs from the local books and cash & bank from the server; H2 search, filter, range, WhatsApp reminder, receive. */
    @Test
    fun kpisFeedAndRowActions() {
        rule.waitForText(IndianCurrency.format(236.0))   // this week's sale, from Room
        rule.waitForText(IndianCurrency.format(100.0))   // cash & bank, GET books/accounts
        rule.activityRule.scenario.onActivity { AppHarness.screenshot("home") }
        val list = rule.onAllNodes(hasScrollAction()).onFirst()
        rule.scrollToText("Asha")
        val search = rule.onAllNodes(hasSetTextAction()).onLast()
        search.performTextReplacement("asa")             // fuzzy: letters in order still find Asha
        // One sale row means the fuzzy search kept the matching customer's sale.
        rule.waitUntil { count(s(R.string.feed_sale_invoice)) == 1 }
        search.performTextReplacement("zzzz")
        rule.waitForText(s(R.string.feed_empty))
        search.performTextReplacement("")
        rule.onNodeWithText(s(R.string.feed_sales)).performClick()
        rule.waitUntil { count(s(R.string.feed_sale_invoice)) == 1 && count(s(R.string.payment_in)) == 1 } // the chip only
        rule.onNodeWithText(s(R.string.period_last_365)).performClick()
        rule.onNodeWithText(s(R.string.period_this_month)).performClick()
        // Once this month is chosen the chip no longer reads last 365 days, and the one sale still
        // shows because it is this week's.
        rule.waitUntil { count(s(R.string.period_last_365)) == 0 && count(s(R.string.feed_sale_invoice)) == 1 }
        list.performScrollToNode(hasText(s(R.string.remind)))
        rule.onNodeWithText(s(R.string.remind)).performClick()
        // Takes the next intent the activity started, so it has to follow the remind tap directly.
        val wa = rule.started()
        assertEquals(Intent.ACTION_VIEW, wa.action)
        assertTrue(wa.dataString!!, wa.dataString!!.startsWith("https://wa.me/") && "9876543210" in wa.dataString!! && "Asha" in wa.dataString!!)
        rule.onNodeWithText(s(R.string.receive_payment_short)).performClick()
        rule.waitForText(s(R.string.rpay_sub_in))
        rule.waitForText("Asha")
    }

    /** H2 show more: the feed lists 25 rows, and its footer brings the rest once the books hold more. */
    @Test
    fun feedShowsMore() {
        rule.waitForText(s(R.string.recent_activity))
        runBlocking {
            val api = BillKoroApi(rule.activity)
            // A new customer gets the 25 payments, so they add to the seeded rows instead of
            // touching them.
            val bala = api.postJson("books/parties", JSONObject().put("type", "customer").put("name", "Bala"), AppHarness.token).getString("id")
            repeat(25) {
                api.postJson("books/payments", JSONObject().put("type", "payment_in").put("party_id", bala).put("amount", "10")
                    .put("method", "cash").put("payment_date", LocalDate.now().toString()), AppHarness.token)
            }
        }
        // More → Cloud sync → Sync now reads them in
        rule.onNodeWithText(s(R.string.nav_more)).performClick()
        rule.scrollToText(s(R.string.cloud_sync))
        rule.onNodeWithText(s(R.string.cloud_sync)).performClick()
        rule.onNodeWithText(s(R.string.sync_now)).performClick()
        back()
        rule.onNodeWithText(s(R.string.nav_home)).performClick()
        // The sale, the seeded payment and the 25 new ones make 27 rows; 25 are shown, so the
        // footer offers 2 more.
        val more = rule.activity.getString(R.string.show_more_n, 2)   // the sale and 26 payments
        // The sync finishes at its own pace, so the scroll is retried until the footer exists; a
        // failed scroll counts only as not yet.
        rule.waitUntil(30_000) { runCatching { rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(more)) }.isSuccess }
        rule.onNodeWithText(more).performClick()
        // The footer disappears once all rows are listed.
        rule.waitUntil(10_000) { count(more) == 0 }
    }

    /** H1 NEW SALE and the quick actions open their screens; H3 every entry of the "+" sheet opens its form. */
    @Test
    fun quickActionsAndCreateSheetOpenTheirForms() {
        rule.waitForText(s(R.string.recent_activity))
        val quick = listOf(R.string.new_sale, R.string.qa_purchase, R.string.qa_due_book, R.string.qa_customers,
            R.string.qa_suppliers, R.string.qa_expenses, R.string.fy_payments, R.string.qa_quotation, R.string.qa_payment_qr)
        // Each tile must leave the home screen, show its own name as the first text, and come back
        // to home before the next tile is tried.
        for (label in quick) {
            rule.onAllNodesWithText(s(label)).onFirst().performClick()
            rule.waitUntil(10_000) { count(s(R.string.recent_activity)) == 0 }
            rule.waitForIdle()
            // each screen's header carries the tile's own name
            val first = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().first()
            assertEquals(s(label), first.config[SemanticsProperties.Text].joinToString())
            back()
            rule.waitForIdle()
            rule.waitForText(s(R.string.recent_activity))
        }
        fun doc(t: DocType) = rule.activity.getString(R.string.new_doc, s(t.title))
        val forms = listOf(
            R.string.feed_sale_invoice to s(R.string.new_sale), R.string.receive_payment_btn to s(R.string.rpay_sub_in),
            R.string.sales_return to s(R.string.rp_pick_customer), R.string.credit_note to s(R.string.credit_note),
            R.string.qa_quotation to s(R.string.new_quotation), R.string.doc_challan to doc(DocType.CHALLAN),
            R.string.doc_proforma to doc(DocType.PROFORMA), R.string.feed_purchase to s(R.string.new_purchase),
            R.string.payment_out to s(R.string.rpay_sub_out), R.string.purchase_return to s(R.string.rp_pick_supplier),
            R.string.debit_note to s(R.string.debit_note), R.string.doc_purchase_order to doc(DocType.PURCHASE_ORDER),
        )
        for ((label, title) in forms) {
            rule.onNodeWithContentDescription(s(R.string.create_new)).performClick()
            // The purchase order entry is awaited as a sign that the sheet has opened with its
            // entries shown.
            rule.waitForText(s(R.string.doc_purchase_order))
            rule.onAllNodesWithText(s(label)).onLast().performScrollTo().performClick()   // the sheet's, above Home's chips
            // The target form counts as opened when home's recent activity has gone and the
            // expected title shows.
            rule.waitUntil(10_000) { count(s(R.string.recent_activity)) == 0 && count(title) > 0 }
            back()
            rule.waitForIdle()
            rule.waitForText(s(R.string.recent_activity))
        }
    }
}
