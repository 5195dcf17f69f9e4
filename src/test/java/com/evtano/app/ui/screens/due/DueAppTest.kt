/*
 * Drives the due book and customer ledger through the real activity against a signed-in harness
 * seeded with one customer who has two sales bills, one due today and one overdue, and a second
 * customer with one bill. The helpers wait for text before acting and then settle the UI, so each
 * step works on a finished frame. The first test checks the overdue label, search, the call and
 * WhatsApp intents, the refusal of a zero receipt, and how a receipt is split across bills. The
 * second takes a ledger payment through to the shared PDF and Excel statements.
 */
package com.evtano.app.ui.screens.due

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.SeedBooks
import com.evtano.app.failShots
import com.evtano.app.head
import com.evtano.app.sharedFile
import com.evtano.app.tapFab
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
class DueAppTest {
    /**
     * The rule carries no rule annotation of its own; it reaches JUnit through the harness and
     * screenshot rules that wrap it.
     */
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var books: SeedBooks
    private lateinit var old: String
    private lateinit var new: String
    /**
     * The seeding lambda assigns books, old and new before any test body reads them; the older
     * bill is 20 days old with 15 days to pay, which is where the 5 overdue days checked below
     * come from.
     */
    @get:Rule(order = 0) val chain = AppHarness.signedIn(rule) { t ->
        books = SeedBooks(t)
        val asha = books.party("Asha Traders", phone = "9876543210")
        new = books.bill("sales", asha, 1)                          // 118, due today
        old = books.bill("sales", asha, 2, daysAgo = 20, dueIn = 15) // 236, overdue by 5 days
        books.bill("sales", books.party("Bala Stores", phone = "9876500001"), 1)
    }
    @get:Rule(order = 1) val shots = failShots(rule)

    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    /**
     * Waits for the text, so a tap never lands on a screen that is still loading; last picks the
     * final match when the same label shows more than once.
     */
    private fun tap(text: String, last: Boolean = false) {
        rule.waitForText(text)
        rule.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
        rule.waitForIdle()
    }
    /** Types [v] over the amount field, which holds [was]. */
    private fun amount(was: String, v: String) = rule.onAllNodes(hasSetTextAction() and hasText(was)).onFirst()
        .apply { performTextReplacement(v) }
    /**
     * Pops the next intent started from the application, so each call consumes one launch and a
     * second call sees the one after it.
     */
    private fun started(): Intent = shadowOf(rule.activity.application).nextStartedActivity

    // D8 dues with overdue days, searched by name, and reminders; D9 a receipt over the oldest bill first; a zero amount refused.
    @Test
    fun duesRemindedAndReceiptSettlesOldestFirst() {
        rule.waitForText(s(R.string.recent_activity))
        tap(s(R.string.qa_due_book))
        rule.waitForText(s(R.string.overdue_by_days, 5))
        rule.waitForText("Bala Stores")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Asha")
        // Search filters as it is typed, so the test waits until the other customer's row has gone
        // before it applies the overdue filter.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Bala Stores").fetchSemanticsNodes().isEmpty() }
        tap(s(R.string.filter_overdue), last = true)
        tap(s(R.string.call))
        assertEquals("tel:9876543210", started().dataString)
        tap(s(R.string.whatsapp))
        started().dataString!!.let { assert(it.startsWith("https://wa.me/919876543210?text=Hello%20Asha%20Traders")) { it } }
        rule.tapFab()
        tap("Asha Traders", last = true)
        // Zeroing the prefilled 354 first makes the save below show the amount-required message
        // instead of recording a payment.
        amount("354", "0")
        tap(s(R.string.save_payment))
        rule.waitForText(s(R.string.amount_required))
        amount("0", "250")
        tap(s(R.string.save_payment))
        // Worked through: 250 first clears the 236 overdue bill, the remaining 14 goes to the 118
        // bill and leaves 104, and 104 plus the second customer's 118 gives 222.
        rule.waitForText("₹ 222") // Asha's 104 left and Bala's 118
        val pay = books.get("books/snapshot").getJSONArray("payments").getJSONObject(0).getJSONArray("allocations")
        val split = (0 until pay.length()).associate { pay.getJSONObject(it).let { a -> a.getString("transaction_id") to a.getString("allocated_amount") } }
        // Allocations come back as strings with two decimals, so they are compared as text keyed
        // by bill id.
        assertEquals(mapOf(old to "236.00", new to "14.00"), split)
    }

    // D10 the customer ledger: a payment received there shows in the timeline and lowers the running due;
    // its statement is shared as a PDF and as an Excel file.
    @Test
    fun ledgerReceivesAndSharesStatement() {
        rule.waitForText(s(R.string.recent_activity))
        tap(s(R.string.qa_due_book))
        tap("Asha Traders")
        rule.waitForText(s(R.string.current_due))
        tap(s(R.string.receive_payment))
        amount("354", "100")
        tap(s(R.string.save_payment))
        rule.waitForText("Received via CASH · INV-2")
        assertEquals(2, rule.onAllNodesWithText("₹ 254").fetchSemanticsNodes().size) // header and totals strip
        tap(s(R.string.share_statement))
        val pdf = rule.sharedFile()
        assertTrue(pdf.length() > 100 && head(pdf) == "%PDF")
        tap(s(R.string.statement_excel))
        assertEquals("PK", head(rule.sharedFile(), 2))
    }
}
