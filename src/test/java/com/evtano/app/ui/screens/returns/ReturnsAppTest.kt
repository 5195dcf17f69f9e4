/*
 * Runs the return flows against seeded books. These hold a Pen item, a sale of 3 Pens to Asha
 * (INV-1) with an earlier 1-Pen return (CN-1), a purchase of 5 Pens from Kiran (PUR-1) and an
 * item-less sale to Bala Stores. Each test picks a party and a bill through the "+" sheet and
 * saves a sale return, purchase return or credit note. It then reads the books snapshot to check
 * the return records and Pen's stock. The stock checks count from 50, moved −3 by the sale, +1 by
 * the return and +5 by the purchase.
 */
package com.evtano.app.ui.screens.returns

import com.evtano.app.ui.screens.pump
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.SeedBooks
import com.evtano.app.failShots
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ReturnsAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var books: SeedBooks
    /**
     * The seeded item's id, passed to the bills so that they move Pen's stock.
     */
    private lateinit var pen: String
    @get:Rule(order = 0) val chain = AppHarness.signedIn(rule) { t ->
        books = SeedBooks(t)
        pen = books.item("Pen")
        val asha = books.party("Asha Traders")
        books.bill("sales", asha, 3, item = pen)
        // an earlier return of one Pen against INV-1
        books.bill("sale-returns", asha, 1, item = pen) { put("reference_number", "INV-1") }
        books.bill("purchases", books.party("Kiran Supplies", "supplier"), 5, price = "60", item = pen)
        // With no item, this bill gives the party search a second customer without changing stock.
        books.bill("sales", books.party("Bala Stores"), 1) // a second customer with a bill (no item: no stock moves)
    }
    @get:Rule(order = 1) val shots = failShots(rule)

    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    /**
     * Unlike the other tests' helper, this one takes no screenshot when the wait fails.
     */
    private fun tap(text: String, last: Boolean = false) {
        rule.waitForText(text)
        rule.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
        rule.waitForIdle()
    }

    /** "+" sheet → [what] → [party] (found by [search] first, when given, [other] leaving the list) → [bill]. */
    private fun pick(what: String, party: String, bill: String, search: String? = null, other: String = "") {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithContentDescription(s(R.string.create_new)).performClick()
        tap(what, last = true)
        // Waiting for the other party first ensures the list has loaded, so its disappearance
        // shows the search filtered it out.
        if (search != null) {
            rule.waitForText(other)
            rule.onNode(hasSetTextAction() and hasText(s(R.string.rp_search_party))).performTextInput(search)
            rule.waitUntil(10_000) { rule.onAllNodesWithText(other).fetchSemanticsNodes().isEmpty() }
        }
        tap(party)
        tap(bill)
    }

    /**
     * Reads every transaction of one type from the books snapshot.
     */
    private fun returns(type: String) = books.get("books/snapshot").getJSONArray("transactions").let { a ->
        (0 until a.length()).map { a.getJSONObject(it) }.filter { it.getString("type") == type }
    }
    /**
     * Pen is the only item seeded, so the first item in the snapshot is Pen.
     */
    private fun stock() = books.get("books/snapshot").getJSONArray("items").getJSONObject(0).getString("stock").toDouble()

    // D5 a party searched for and a bill picked; D6 a sale return capped by the earlier return; D4 the returns list and delete.
    @Test
    fun saleReturnCappedByEarlierReturnThenDeleted() {
        pick(s(R.string.sales_return), "Asha Traders", "INV-1", search = "Ash", other = "Bala Stores")
        // 2 returnable of 3 billed: 3 − 1 from CN-1.
        rule.waitForText(s(R.string.return_max, "2", "3"))
        tap(s(R.string.save_return))
        // With an empty second argument the count string ends in a space, which is trimmed before
        // matching.
        rule.waitForText(s(R.string.returns_count_total, 2, "").trimEnd())
        // CN-2 because the seeded return holds CN-1.
        val mine = returns("sale_return").single { it.getString("number") == "CN-2" }
        assertEquals("2", mine.getJSONArray("lines").getJSONObject(0).getString("qty"))
        // 50 − 3 + 1 + 5 + 2 = 55; returned goods go back into stock.
        assertEquals(50.0 - 3 + 1 + 5 + 2, stock(), 0.0)
        tap("CN-2")
        tap(s(R.string.delete_bill))
        // The confirm button has the same text as the menu entry; the last match is the dialog's.
        rule.onAllNodes(hasText(s(R.string.delete_bill))).onLast().performClick()
        rule.waitForText(s(R.string.returns_count_total, 1, "").trimEnd())
        assertEquals(listOf("CN-1"), returns("sale_return").map { it.getString("number") })
        // Deleting the return takes its 2 Pens back out: 53.
        assertEquals(50.0 - 3 + 1 + 5, stock(), 0.0)
    }

    // D6 a purchase return takes the stock back out; D7 a credit note moves no stock.
    @Test
    fun purchaseReturnAndCreditNote() {
        pick(s(R.string.purchase_return), "Kiran Supplies", "PUR-1")
        // 5 of 5 because no purchase return exists yet; the line also shows the bill's lines have
        // loaded.
        rule.waitForText(s(R.string.return_max, "5", "5")) // the bill's lines have loaded
        tap(s(R.string.save_return))
        // The main looper is pumped while polling so the save can complete.
        rule.waitUntil(30_000) { pump(); returns("purchase_return").size == 1 }
        // 53 − 5 = 48.
        assertEquals(50.0 - 3 + 1 + 5 - 5, stock(), 0.0)
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        pick(s(R.string.credit_note), "Asha Traders", "INV-1")
        rule.waitForText(s(R.string.return_max, "2", "3"))
        tap(s(R.string.save_credit_note))
        rule.waitUntil(30_000) { pump(); returns("sale_return").size == 2 }
        // The credit note is stored as a sale return marked stock_skipped.
        assertEquals(true, returns("sale_return").last().getBoolean("stock_skipped"))
        // Stock stays at 48, the same as after the purchase return.
        assertEquals(50.0 - 3 + 1, stock(), 0.0)
    }
}
