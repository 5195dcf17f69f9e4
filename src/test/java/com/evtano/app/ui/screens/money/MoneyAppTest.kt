/*
 * Covers money movements through the UI against seeded books with TDS turned on: two sales bills
 * for one customer and a purchase from a supplier. Helpers open the create sheet, type into a
 * field by its label and wait for each tap to settle; outcomes are read from the server's payments
 * snapshot or account balance. The tests cover a receipt with discount and TDS spread over the
 * bills, a supplier payment shared as a PDF and then deleted, and cash balance changes from a
 * receipt and from add and reduce money.
 */
package com.evtano.app.ui.screens.money

import com.evtano.app.ui.screens.pump
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.SeedBooks
import com.evtano.app.failShots
import com.evtano.app.head
import com.evtano.app.sharedFile
import com.evtano.app.utils.AppNotice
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
class MoneyAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var books: SeedBooks
    private lateinit var small: String
    private lateinit var big: String
    /**
     * TDS is switched on before any bills are made; the smaller bill is two days old and the
     * bigger one a day old, which fixes the oldest-first order.
     */
    @get:Rule(order = 0) val chain = AppHarness.signedIn(rule) { t ->
        books = SeedBooks(t)
        books.post("books/tools/settings/taxes", JSONObject().put("enable_tds", true))
        val asha = books.party("Asha Traders")
        small = books.bill("sales", asha, 1, daysAgo = 2)  // 118
        big = books.bill("sales", asha, 2, daysAgo = 1)    // 236
        // Five units at 60 come to 300 before tax and 354 with it, which is the amount paid to the
        // supplier later.
        books.bill("purchases", books.party("Kiran Supplies", "supplier"), 5, price = "60") // 354
    }
    @get:Rule(order = 1) val shots = failShots(rule)

    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    private fun tap(text: String, last: Boolean = false) {
        rule.waitForText(text)
        rule.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
        rule.waitForIdle()
    }
    /**
     * Waits for an editable node carrying the label, then replaces its whole text, so a prefilled
     * or earlier value never stays in front of it.
     */
    private fun type(label: String, v: String) {
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasSetTextAction() and hasText(label)).onFirst().performTextReplacement(v)
    }
    /**
     * Opens the create sheet from home and picks its last match, since the same label can also
     * show on home behind the sheet.
     */
    private fun plus(what: String) {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithContentDescription(s(R.string.create_new)).performClick()
        tap(what, last = true)
    }
    private fun payments() = books.get("books/snapshot").getJSONArray("payments")

    // D13 record a receipt with discount and TDS (a zero amount refused first); cash fills the bills oldest first.
    @Test
    fun receiptWithDiscountAndTds() {
        plus(s(R.string.receive_payment_btn))
        tap("Asha Traders")
        type(s(R.string.rpay_amount), "0")
        tap(s(R.string.save))
        // The refusal can come either as the app notice's error or as on-screen text, and either
        // one ends the wait.
        rule.waitUntil(5_000) { AppNotice.error.value == s(R.string.rpay_need_amount) || rule.onAllNodesWithText(s(R.string.rpay_need_amount)).fetchSemanticsNodes().isNotEmpty() }
        type(s(R.string.rpay_amount), "300")
        tap("+ " + s(R.string.rpay_discount_in))
        type(s(R.string.rpay_discount_in), "4")
        tap("+ " + s(R.string.tds_apply))
        tap(s(R.string.save))
        // The save reaches the server asynchronously, so the wait pumps the UI and polls until
        // exactly one payment exists.
        rule.waitUntil(10_000) { pump(); payments().length() == 1 }
        val p = payments().getJSONObject(0)
        assertEquals("300.00", p.getString("amount"))
        val a = p.getJSONArray("allocations")
        val byBill = (0 until a.length()).associate { a.getJSONObject(it).let { x -> x.getString("transaction_id") to
            listOf(x.getString("allocated_amount"), x.getString("discount_amount"), x.getString("tds_amount")) } }
        // Worked through: 300 first fills the older 118 bill in full, and the remaining 182 goes
        // to the 236 bill.
        assertEquals(listOf("118.00"), byBill.getValue(small).take(1))
        assertEquals("182.00", byBill.getValue(big)[0])
        // The discount of 4 and the TDS only have to show as nonzero on some allocation; which
        // bill gets them is not fixed here.
        assertEquals(true, byBill.values.any { it[1] != "0.00" } && byBill.values.any { it[2] != "0.00" })
    }

    // D12 pay a supplier; D11 the payments list, receipt file and delete; 
    @Test
    fun supplierPaidReceiptSharedDeletedAndCashAdjusted() {
        plus(s(R.string.payment_out))
        tap("Kiran Supplies")
        type(s(R.string.rpay_amount), "354")
        tap(s(R.string.save))
        rule.waitUntil(10_000) { pump(); payments().length() == 1 }
        assertEquals("payment_out", payments().getJSONObject(0).getString("type"))
        // the payments list opens on the new payment's side; its row opens the payment page
        rule.waitForText("PAY-1")
        // A row tap may not open the payment page the first time, so it is tried up to three
        // times, waiting 3 seconds each time for the share button.
        run { repeat(3) { tap("Kiran Supplies"); if (runCatching { rule.waitForText(s(R.string.pp_share), 3_000) }.isSuccess) return@run } }
        tap(s(R.string.pp_share))
        assertEquals("%PDF", head(rule.sharedFile()))
        // the page header's delete button (its icon is unlabelled), then the confirmation
        val plain = SemanticsMatcher("unlabelled") { !it.config.contains(SemanticsProperties.Text) && !it.config.contains(SemanticsProperties.ContentDescription) }
        val del = rule.onAllNodes(hasClickAction() and plain).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top < 200 }.last().id
        // Matching on the saved semantics id clicks that same node even if others match the
        // unlabelled filter.
        rule.onAllNodes(SemanticsMatcher("id") { it.id == del }).onFirst().performClick()
        tap(s(R.string.delete), last = true)
        // The count-and-total text with 0 and an empty total, trailing space cut off, shows that
        // the list is empty.
        rule.waitForText(s(R.string.payments_count_total, 0, "").trimEnd())
        assertEquals(0, payments().length())
    }

    // D14 the cash balance for the account and a chosen period, from a receipt in cash; D15 add / reduce money.
    @Test
    @Config(qualifiers = "w320dp-h760dp-xhdpi") // Robolectric #8460: a dialog with a text field never settles at 340dp or wider
    fun cashBalancePerPeriod() {
        books.post("books/payments", JSONObject().put("type", "payment_in").put("party_id", books.party("Walk-in"))
            .put("amount", "500").put("method", "cash").put("payment_date", java.time.LocalDate.now().toString()))
        rule.waitForText(s(R.string.recent_activity))
        tap(s(R.string.cash_bank_balance))
        rule.waitForText(s(R.string.total_balance))
        tap(s(R.string.period_this_month))
        rule.waitForText("500")
        // Reads the first account's balance from the server as a two-decimal string.
        fun balance() = books.get("books/accounts?account=1").getJSONArray("accounts").getJSONObject(0).getString("balance")
        assertEquals("500.00", balance())
        // D15: add money raises the balance, reduce money lowers it
        tap(s(R.string.add_money)); type(s(R.string.amount_word), "200"); tap(s(R.string.save), last = true)
        // 500 plus 200 added gives 700.00, and taking 50 away then leaves 650.00.
        rule.waitUntil(10_000) { pump(); balance() == "700.00" }
        tap(s(R.string.reduce_money)); type(s(R.string.amount_word), "50"); tap(s(R.string.save), last = true)
        rule.waitUntil(10_000) { pump(); balance() == "650.00" }
        rule.waitForText("650")
    }
}
