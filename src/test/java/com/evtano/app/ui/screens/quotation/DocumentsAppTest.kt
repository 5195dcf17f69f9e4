/*
 * Drives the quotation, delivery challan and purchase order flows end to end under Robolectric.
 * The quotation test creates one, shares it as Excel, converts it into an invoice, then checks the
 * converted filter and the counters. The challan test saves a challan, then searches the purchase
 * orders and opens one as a prefilled purchase. The signed-in chain seeds one customer, one item,
 * one estimate and two supplier purchase orders before the activity is used. Helpers wait for a
 * text before clicking it, so each step only runs once its target is on screen.
 */
package com.evtano.app.ui.screens.quotation

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.SeedBooks
import com.evtano.app.failShots
import com.evtano.app.head
import com.evtano.app.sharedFile
import org.junit.Assert.assertEquals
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
class DocumentsAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Assigned inside the seeding lambda, so it can only be used once the chain has run; the
     * quotation test reads a transaction's status back through it.
     */
    private lateinit var books: SeedBooks
    /**
     * Order 0 makes sign-in and seeding the outer rule. The seeded estimate takes EST-1, so the
     * quotation made in the test is EST-2. The orders for Kiran and Mohan become PO-1 and PO-2,
     * which the search step depends on.
     */
    @get:Rule(order = 0) val chain = AppHarness.signedIn(rule) { t ->
        books = SeedBooks(t)
        val asha = books.party("Asha Traders", phone = "9876543210")
        books.item("Pen")
        books.bill("estimates", asha, 4)
        books.bill("docs/purchase-orders", books.party("Kiran Supplies", "supplier"), 5, price = "40")
        books.bill("docs/purchase-orders", books.party("Mohan Wholesale", "supplier"), 2, price = "30")
    }

    /**
     * Order 1 puts the failure screenshots inside the signed-in setup.
     */
    @get:Rule(order = 1) val shots = failShots(rule)

    /**
     * Resolves resource strings, with format arguments, through the running activity, so expected
     * texts match what the screen renders.
     */
    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    private fun tap(text: String, last: Boolean = false) {
        // If the text never appears, a screenshot named fail_ plus the first 12 characters of the
        // text is taken, and the original wait failure is rethrown.
        runCatching { rule.waitForText(text) }.onFailure {
            rule.activityRule.scenario.onActivity { AppHarness.screenshot("fail_" + text.take(12)) }; throw it
        }
        // With last, the final matching node is clicked; this is for texts that appear more than
        // once, such as a typed search term and its result.
        rule.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
        rule.waitForIdle()
    }

    /**
     * Reads back the file the app just shared; on failure it saves a fail_<n> screenshot and
     * rethrows the same error.
     */
    private fun shared(n: String) = runCatching { rule.sharedFile() }
        .onFailure { rule.activityRule.scenario.onActivity { AppHarness.screenshot("fail_$n") }
 }.getOrThrow()

    /** "+" sheet → [doc]: a document for Asha Traders with one Pen. */
    private fun newDoc(doc: String, save: String) {
        // Waiting for the home screen's recent-activity heading ensures the "+" button belongs to
        // home before it is pressed.
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithContentDescription(s(R.string.create_new)).performClick()
        tap(doc, last = true)
        tap(s(R.string.select_customer))
        tap("Asha Traders", last = true)
        // The first editable field on the item step takes the search text; tapping the last "Pen"
        // then picks the result rather than the typed text.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Pen")
        tap("Pen", last = true)
        tap(save)
    }

    // D1 quotation saved with its number; D3 share Excel, convert to invoice; D2 converted filter and counters.
    @Test
    fun quotationSharedConvertedAndCounted() {
        newDoc(s(R.string.qa_quotation), s(R.string.save_quotation))
        rule.waitForText(s(R.string.quotation_saved))
        // EST-2 because the seeded estimate already holds EST-1.
        rule.waitForText(s(R.string.quotation_prefix, "EST-2"))
        // (Share → PDF is left out: when the server copy isn't had in time the engine falls back to
        // the local android.graphics.pdf render, which has no native side under Robolectric.)
        // the header's last unlabelled button is the more-options menu
        val plain = SemanticsMatcher("unlabelled") { !it.config.contains(SemanticsProperties.Text) && !it.config.contains(SemanticsProperties.ContentDescription) }
        // Picks the header's unlabelled clickable nodes, keeping only those whose top is under 200
        // px from the root. At xhdpi (2×) that is the top 100 dp. The last of them is taken, and
        // it is clicked through a fresh query on its semantics id, because fetched nodes cannot be
        // clicked directly.
        rule.onAllNodes(hasClickAction() and plain).fetchSemanticsNodes().filter { it.boundsInRoot.top < 200 }.last().id.let { id ->
            rule.onAllNodes(hasClickAction() and SemanticsMatcher("id") { it.id == id }).onFirst().performClick()
        }
        tap(s(R.string.share_excel))
        // An .xlsx file is a zip archive, so its first two bytes must be "PK".
        assertEquals("PK", head(shared("excel"), 2))
        tap(s(R.string.qp_convert))
        rule.waitForText("Pen") // the quotation's line is on the sale form
        tap(s(R.string.save_bill))
        rule.waitForText(s(R.string.payment_question))
        tap("Due", last = true)
        // INV-1 because no invoices were seeded.
        rule.waitForText("INV-1")
        // The conversion must mark the quotation itself as converted in the books, not just open
        // an invoice.
        assertEquals("converted", books.txn("EST-2").getString("status"))
        // Two back presses leave the invoice and quotation screens before the quotation list is
        // opened again.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap(s(R.string.qa_quotation))
        tap(s(R.string.filter_converted))
        rule.waitForText("EST-2")
        // The converted filter must hide EST-1, which is still open.
        assertEquals(0, rule.onAllNodesWithText("EST-1").fetchSemanticsNodes().size)
        // counters: one open (EST-1), one converted (EST-2), both this month
        assertEquals(listOf(2, 1), listOf(1, 2).map { rule.onAllNodesWithText(s(R.string.quotes_count, it)).fetchSemanticsNodes().size })
    }

    // D1 a delivery challan saved with its own number; D3 a purchase order opens the purchase form prefilled.
    @Test
    fun challanNumberedAndOrderTurnedIntoPurchase() {
        // A challan has its own series, so its first number is DC-1 even though other documents
        // exist.
        newDoc(s(R.string.doc_challan), s(R.string.save))
        rule.waitForText(s(R.string.doc_saved, s(R.string.doc_challan)))
        rule.waitForText("DC-1")
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tap(s(R.string.nav_more))
        // A lazy list only composes rows near the viewport, so the target row is scrolled into
        // existence before it can be waited for and tapped.
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(s(R.string.fy_title)))
        tap(s(R.string.fy_title))
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(s(R.string.fy_challan)))
        tap(s(R.string.fy_challan))
        tap(s(R.string.doc_purchase_order))
        // D2 search: the supplier's name keeps its order and drops the other one
        rule.waitForText("PO-2")
        rule.onNode(hasSetTextAction() and hasText(s(R.string.quote_search_hint))).performTextInput("Kiran")
        // Polls for up to 10 s until Mohan's order is filtered out.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("PO-2").fetchSemanticsNodes().isEmpty() }
        rule.waitForText("PO-1")
        tap("PO-1")
        tap(s(R.string.qp_convert_purchase))
        // The purchase form opened from the order carries the supplier and the ordered item.
        rule.waitForText("Kiran Supplies")
        rule.waitForText("Pen")
    }
}
