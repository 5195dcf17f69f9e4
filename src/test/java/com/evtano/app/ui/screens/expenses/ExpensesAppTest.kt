/*
 * Exercises the expenses screen end to end: the harness signs in and posts two expenses and one
 * supplier straight to the API, then the test drives the UI and checks the server's snapshot. It
 * first checks that the period totals and the last-month filter split the two seeded entries, then
 * builds an itemised expense with GST through the form and reads back its amount, tax and
 * category. Finally it deletes that expense from its row and waits until the snapshot holds only
 * the seeded two.
 */
package com.evtano.app.ui.screens.expenses

import com.evtano.app.ui.screens.pump
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.data.remote.BillKoroApi
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ExpensesAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * One expense is dated today and one on the first day of last month, so the two period filters
     * each match exactly one of them.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { token ->
        runBlocking {
            val api = BillKoroApi(ApplicationProvider.getApplicationContext())
            fun expense(day: LocalDate, category: String, title: String, amount: String) = JSONObject()
                .put("expense_date", day.toString()).put("category", category).put("title", title).put("amount", amount)
            api.postJson("books/expenses", expense(LocalDate.now(), "Rent", "Shop rent", "5000"), token)
            api.postJson("books/expenses", expense(LocalDate.now().minusMonths(1).withDayOfMonth(1), "Tea & Food", "Tea", "200"), token)
            api.postJson("books/parties", JSONObject().put("type", "supplier").put("name", "Paper Mart"), token)
        }
    }

    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    /**
     * Reads the expenses through a fresh snapshot each call, so it sees server state after each
     * save or delete rather than what the screen shows.
     */
    private fun expenses() = runBlocking { BillKoroApi(rule.activity).get("books/snapshot", AppHarness.token) }
        .getJSONArray("expenses").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    /**
     * Takes the last editable node with the label, so a line item field is found after an item row
     * has been added.
     */
    private fun field(label: String) = rule.onAllNodes(hasSetTextAction() and hasText(label)).onLast()

    // I11 period totals and the filtered count and total; I12 an itemised expense with GST; I13 delete.
    @Test
    fun periodTotalsGstExpenseDelete() {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithText(s(R.string.qa_expenses)).performClick()
        rule.waitForText("Shop rent")
        // 5000 plus 200 gives the 2 entries and ₹ 5,200 of the all-periods total.
        rule.onNodeWithText(s(R.string.entries_total, 2, "₹ 5,200")).assertExists()
        rule.onAllNodesWithText(s(R.string.filter_last_month)).onFirst().performClick()
        rule.waitForText(s(R.string.entries_total, 1, "₹ 200"))
        rule.onNodeWithText("Shop rent").assertDoesNotExist()
        rule.onAllNodesWithText(s(R.string.filter_all)).onFirst().performClick()
        rule.waitForText("Shop rent")

        rule.onNodeWithText(s(R.string.add_expense), useUnmergedTree = true).performClick()
        // The one toggle on the form turns GST on, and the supplier is picked next because a GST
        // bill needs one.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText(s(R.string.select_supplier)).performClick()
        rule.onNodeWithText("Paper Mart").performClick()
        rule.onNodeWithText("+ " + s(R.string.exi_add_first)).performScrollTo().performClick()
        field(s(R.string.exi_name)).performTextInput("Paper")
        field(s(R.string.exi_qty)).performTextReplacement("2")
        field(s(R.string.exi_price)).performTextInput("118")
        rule.onNodeWithText("Stationery").performScrollTo().performClick()
        rule.onNodeWithText(s(R.string.save_expense)).performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(s(R.string.save_expense)).fetchSemanticsNodes().isEmpty() }
        // single fails if no expense or more than one expense has with_gst set, so it also proves
        // the save created exactly one GST expense.
        val e = expenses().single { it.getBoolean("with_gst") }
        // Two units at 118 come back as a 236.00 amount with 36.00 of it recorded as tax.
        assertEquals("236.00 36.00 Stationery", "${e.getString("amount")} ${e.getString("tax")} ${e.getString("category")}")

        rule.onNodeWithText("₹ 236.00", substring = true).performClick()
        rule.onNodeWithText(s(R.string.delete)).performClick()
        rule.onAllNodesWithText(s(R.string.delete)).onLast().performClick()
        // The delete reaches the server asynchronously, so the wait keeps pumping the UI and
        // polling the snapshot until the GST expense is gone.
        rule.waitUntil(10_000) { pump(); expenses().none { it.getBoolean("with_gst") } }
        // The two seeded expenses should be all that is left.
        assertTrue(expenses().size == 2)
    }
}
