/*
 * Exercises the stock screens end to end against the seeded server: list search, filters, sort and
 * stock value, quick and reasoned adjustments, an item's movement timeline, party prices, deletion
 * and the product form. Setup creates three items with chosen stock, minimums and costs, plus a
 * customer and a one-unit Tea sale that is then cancelled, so Tea's timeline holds a reversal.
 * Screen state is checked through UI nodes. Server state is checked through snap and item, which
 * read the snapshot endpoint again on each call.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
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
import com.evtano.app.SeedBooks
import com.evtano.app.ui.screens.pickPhoto
import com.evtano.app.ui.screens.scrollToText
import com.evtano.app.data.remote.BillKoroApi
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
// 320dp wide: wider windows never idle with a text field in a Compose dialog (robolectric#8460).
@Config(qualifiers = "w320dp-h760dp-xhdpi")
class StockAppTest {
    /**
     * Not a rule by itself; it runs inside the rule that AppHarness.signedIn returns.
     */
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain = AppHarness.signedIn(rule) { token ->
        runBlocking {
            val api = BillKoroApi(ApplicationProvider.getApplicationContext())
            // Every number goes in as a string, and the item code is the upper-cased name, so Tea
            // gets TEA.
            fun item(name: String, stock: String, min: String, cost: String) = JSONObject().put("name", name).put("sale_price", "10")
                .put("purchase_price", cost).put("opening_stock", stock).put("low_stock_alert", min).put("item_code", name.uppercase())
            val tea = api.postJson("books/items", item("Tea", "4", "5", "2.50"), token).getString("id")
            api.postJson("books/items", item("Rice", "0", "0", "10"), token)
            api.postJson("books/items", item("Salt", "20", "5", "1"), token)
            val asha = api.postJson("books/parties", JSONObject().put("type", "customer").put("name", "Asha"), token).getString("id")
            // a sale of one Tea, cancelled: its stock comes back as a reversal
            val sale = SeedBooks(token).bill("sales", asha, 1, item = tea)
            api.post("books/sales/$sale/cancel", mapOf("reason" to "wrong"), token)
        }
        // movements are stamped to the second and the timeline runs newest first: the test's own
        // stock changes must fall in a later second than the opening stock
        Thread.sleep(1_100)
    }

    private fun s(id: Int) = rule.activity.getString(id)
    private fun snap() = runBlocking { BillKoroApi(rule.activity).get("books/snapshot", AppHarness.token) }
    /**
     * single throws when none or several items match; deleted items still appear here, flagged.
     */
    private fun item(name: String) = snap().getJSONArray("items").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.single { it.getString("name") == name }
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    /**
     * Matches the editable field whose text contains the label as a substring, which also finds
     * labels drawn inside the field.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))
    /**
     * Salt is awaited because it shows in the unfiltered list before any step runs.
     */
    private fun openStock() { rule.waitForText(s(R.string.recent_activity)); rule.onNodeWithText(s(R.string.nav_stock)).performClick(); rule.waitForText("Salt") }

    // I1 search, out filter, sort, summary and stock value; I2 quick + adjust; I3 timeline; I4 party
    // price added and deleted; I5 delete.
    @Test
    fun listAdjustDetailPartyPriceDelete() {
        openStock()
        rule.onNodeWithText("₹ 30").assertExists() // 4 × 2.50 + 0 + 20 × 1
        rule.onAllNodesWithText("2").onFirst().assertExists() // Tea low, Rice out
        // Lower-case sal still keeps Salt and hides Tea, so the search is expected to ignore case.
        field(s(R.string.stock_search_hint)).performTextInput("sal")
        gone("Tea"); rule.onNodeWithText("Salt").assertExists()
        // The search box is the first text field; clearing it brings the full list back before
        // filtering.
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("")
        rule.onNodeWithContentDescription(s(R.string.cd_filter)).performClick()
        rule.onNodeWithText(s(R.string.out_of_stock)).performClick()
        rule.onNodeWithText(s(R.string.it_done)).performClick()
        // Out of stock leaves only Rice, the one item seeded with stock 0.
        gone("Salt"); rule.onNodeWithText("Rice").assertExists()
        rule.onNodeWithContentDescription(s(R.string.cd_filter)).performClick()
        rule.onNodeWithText(s(R.string.clear)).performClick()
        rule.onNodeWithText(s(R.string.it_sort_qty_high)).performClick()
        rule.onNodeWithText(s(R.string.it_done)).performClick()
        rule.waitForText("Tea")
        // Stock here is Salt 20, Tea 4 and Rice 0, so sorting by quantity from high to low must
        // put their names in rising y order.
        val names = listOf("Salt", "Tea", "Rice").map { rule.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }
        assertEquals(names.sorted(), names)

        // Quick add of 6 on Tea: the second step button on its card.
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(hasText("Tea"))).onLast().performClick()
        field(s(R.string.quantity)).performTextInput("6")
        rule.onNodeWithText(s(R.string.save)).performClick()
        // Tea's 4 plus 6 gives 10 Pcs, and the adjust dialog must close.
        rule.waitForText("10 Pcs"); gone(s(R.string.adjust_stock))
        assertEquals("10", item("Tea").getString("stock"))

        rule.onNodeWithText("Tea").performClick()
        rule.waitForText(s(R.string.it_timeline))
        // Newest first: the adjustment, then the cancelled sale's reversal, with 10 left after the
        // add and 4 left from before it.
        rule.onNodeWithText(s(R.string.it_mv_adjust)).performScrollTo()
        rule.scrollToText(s(R.string.it_mv_reversal))
        rule.scrollToText("${s(R.string.it_left_n)} 10 Pcs")
        rule.scrollToText("${s(R.string.it_left_n)} 4 Pcs")

        // Switches on the page's only toggle, which the add-price button below depends on.
        rule.onNode(isToggleable()).performScrollTo().performClick()
        rule.scrollToText("+ " + s(R.string.pp_add))   // shows once the server has the setting
        rule.onNodeWithText("+ " + s(R.string.pp_add)).performScrollTo().performClick()
        field(s(R.string.pp_price)).performTextInput("8.50")
        rule.onNodeWithText("Asha").performClick()
        rule.onNodeWithText(s(R.string.save)).performClick()
        rule.waitForText("₹ 8.50 / Pcs")
        val id = item("Tea").getString("id")
        // Reads the rows from the server on each call, so the later check sees the deletion.
        val rows = { runBlocking { BillKoroApi(rule.activity).get("books/tools/items/$id/party-prices", AppHarness.token) }.getJSONArray("rows") }
        assertEquals("8.50", rows().getJSONObject(0).getString("price"))
        // The last delete icon belongs to the party price row; the first one, used below, deletes
        // the item itself.
        rule.onAllNodesWithContentDescription(s(R.string.delete)).onLast().performClick()
        gone("₹ 8.50 / Pcs")
        assertEquals(0, rows().length())

        rule.onAllNodesWithContentDescription(s(R.string.delete)).onFirst().performClick()
        // The last node with the delete text is the confirmation dialog's button.
        rule.onAllNodesWithText(s(R.string.delete)).onLast().performClick()
        rule.waitForText("Salt"); gone("Tea")
        // A deleted item stays in the snapshot with its deleted flag set.
        assertTrue(item("Tea").getBoolean("deleted"))
    }

    // I6 create with opening stock and a photo, a taken code refused, edit; I7 adjust with its reason.
    @Test
    fun productFormCreateRefuseEditAdjust() {
        openStock()
        // The add button's label is matched in the unmerged tree, where its text is a separate
        // node.
        rule.onNodeWithText(s(R.string.add_item), useUnmergedTree = true).performClick()
        field(s(R.string.product_name)).performTextInput("Green Tea")
        field(s(R.string.selling_price)).performTextInput("50")
        rule.onAllNodesWithText(s(R.string.pf_tab_stock)).onLast().performClick()
        // Replacement rather than input, so any code already in the field is overwritten.
        field(s(R.string.pf_item_code)).performTextReplacement("GT-1")
        field(s(R.string.opening_stock)).performTextInput("12")
        // a photo picked from the gallery goes up with the item
        rule.onAllNodesWithText(s(R.string.pf_tab_other)).onLast().performClick()
        rule.onNodeWithText(s(R.string.add_photo)).performScrollTo().performClick()
        rule.pickPhoto("tea.png")
        rule.waitForText(s(R.string.change_photo))
        rule.onNodeWithText(s(R.string.save)).performClick()
        rule.waitForText("Green Tea")
        rule.waitForText("12 Pcs")
        assertEquals("12", item("Green Tea").getString("stock"))
        // A non-blank photo value on the server shows that the picked image went up with the item.
        assertTrue(item("Green Tea").optString("photo").isNotBlank())

        rule.onNodeWithText(s(R.string.add_item), useUnmergedTree = true).performClick()
        field(s(R.string.product_name)).performTextInput("Black Tea")
        field(s(R.string.selling_price)).performTextInput("40")
        rule.onAllNodesWithText(s(R.string.pf_tab_stock)).onLast().performClick()
        // Lower-case gt-1 must still clash with GT-1, and saving stays blocked while the warning
        // shows.
        field(s(R.string.pf_item_code)).performTextReplacement("gt-1")
        rule.waitForText(s(R.string.sku_taken))
        rule.onNodeWithText(s(R.string.save)).performClick()
        rule.onNodeWithText(s(R.string.sku_taken)).assertExists()
        // Back leaves the form unsaved, so the snapshot must not contain Black Tea.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("Green Tea")
        assertTrue(snap().getJSONArray("items").toString().let { !it.contains("Black Tea") })

        rule.onNodeWithText("Green Tea").performClick()
        rule.waitForText(s(R.string.it_timeline))
        rule.onNodeWithContentDescription(s(R.string.edit)).performClick()
        field(s(R.string.selling_price)).performTextReplacement("55")
        rule.onAllNodesWithText(s(R.string.pf_tab_stock)).onLast().performClick()
        rule.onNodeWithText(s(R.string.adjust_stock)).performClick()
        field(s(R.string.adjust_qty)).performTextInput("-2")
        field(s(R.string.adjust_reason)).performTextInput("Damaged")
        rule.onAllNodesWithText(s(R.string.save)).onLast().performClick()
        gone(s(R.string.adjust_qty))
        // The opening stock of 12 less 2 leaves 10 once the adjustment dialog has closed.
        assertEquals("10", item("Green Tea").getString("stock"))
        // The form's own save stores the new price, shown with two decimals as 55.00.
        rule.onAllNodesWithText(s(R.string.save)).onLast().performClick()
        rule.waitForText("₹ 55.00")
        assertEquals("55.00", item("Green Tea").getString("sale_price"))
        // The reason Damaged must appear in the timeline.
        rule.onNodeWithText("Damaged", substring = true).performScrollTo()
    }
}
