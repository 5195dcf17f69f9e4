package com.evtano.app

import com.evtano.app.ui.screens.lastShown
import com.evtano.app.ui.screens.pump
import com.evtano.app.ui.screens.tap
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.di.DatabaseModule
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.ui.navigation.EvtaNoNavHost
import com.evtano.app.ui.theme.EvtaNoTheme
import com.evtano.app.utils.push.Push
import com.evtano.app.utils.push.PushService
import com.google.firebase.messaging.RemoteMessage
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The account jobs run from MainActivity on a signed-in shop (AppHarness) whose books hold a
 * customer with an overdue sale, a low-stock item and a store order, put in through the stand-in's
 * HTTP API before the app starts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AccountAppTest {
    /**
     * Not annotated as a rule itself: chain wraps it so that sign-in and seeding finish before
     * MainActivity launches.
     */
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * TestName is the outermost rule, so name.methodName is already set when seed runs inside the
     * harness statement.
     */
    private val name = TestName()
    /**
     * Holds the keys "party", "item", "sale" and "order", which seed fills and
     * pushTapOpensStoreOrder and everyRouteOpens read.
     */
    private val ids = HashMap<String, String>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(name).around(AppHarness.signedIn(rule) { token -> seed(token) })

    /**
     * Resolves strings through the running activity, so expected text matches the resources the
     * app displays.
     */
    private fun s(id: Int) = rule.activity.getString(id)

    private fun seed(token: String) = runBlocking {
        val api = BillKoroApi(ApplicationProvider.getApplicationContext())
        // For this test only, the token is removed from the server's map so the start-up GET me
        // answers 401, min_code is raised, and nothing else is seeded.
        if (name.methodName == "startRefresh401SignsOutAndForcedUpdateBlocks") {
            AppHarness.server.state.tokens.remove(token)
            AppHarness.server.state.appVersion.put("min_code", 6)
            return@runBlocking
        }
        ids["party"] = api.postJson("books/parties", JSONObject().put("name", "Asha").put("type", "customer"), token).getString("id")
        // An opening stock of 2 against a low-stock alert of 5 makes Rice a low-stock notification
        // on the bell.
        ids["item"] = api.postJson("books/items", JSONObject().put("name", "Rice").put("opening_stock", "2")
            .put("low_stock_alert", "5").put("sale_price", "50"), token).getString("id")
        // The same day, twenty days back, is used as both transaction and due date, so the sale is
        // already overdue.
        val day = LocalDate.now().minusDays(20).toString()
        ids["sale"] = api.postJson("books/sales", JSONObject().put("party_id", ids["party"]).put("transaction_date", day)
            .put("due_date", day).put("place_of_supply_code", "27").put("items", JSONArray().put(JSONObject()
                .put("item_name", "Pen").put("quantity", 1).put("price_per_unit", "100").put("tax_rate_value", "0"))), token).getString("id")
        // A nanoTime suffix gives each run its own store slug on the shared server.
        val slug = "s" + System.nanoTime()
        api.postJson("books/tools/store", JSONObject().put("slug", slug).put("enabled", 1).put("pickup", 1), token)
        // The order is posted to the shop path without a token, as a customer would post it.
        ids["order"] = api.postJson("shop/$slug/orders", JSONObject().put("customer", "Mina")
            .put("lines", JSONArray().put(JSONObject().put("item_id", ids["item"]).put("qty", 1)))).getString("id")
    }

    /** S5 + S11: GET me answering 401 signs out on start; an app below min_code gets the forced update. */
    @Test
    fun startRefresh401SignsOutAndForcedUpdateBlocks() {
        try {
            rule.waitForText(s(R.string.phlogin_title))
            rule.waitForText(s(R.string.upd_title_force))
            // No "later" button means the update cannot be dismissed.
            assertTrue(rule.onAllNodesWithText(s(R.string.upd_later)).fetchSemanticsNodes().isEmpty())
            assertNull(ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("billkoro_auth", 0).getString("token", null))
        } finally {
            AppHarness.server.state.appVersion.put("min_code", 1)
        }
    }

    /** S6: More → log out revokes the session on the server, clears it and the local books. */
    @Test
    fun logoutClearsSessionAndBooks() {
        rule.waitForText(s(R.string.recent_activity))
        val db = DatabaseModule.provideDatabase(rule.activity)
        // Waits until the seeded item has synced into the local database, so the later count of
        // zero proves the books were cleared.
        rule.waitUntil(10_000) { pump(); runBlocking { db.productDao().count() } > 0 }
        rule.onNodeWithText(s(R.string.nav_more)).performClick()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(s(R.string.logout)))
        rule.onNodeWithText(s(R.string.logout)).performClick()
        rule.waitForText(s(R.string.logout_confirm_text))
        // onLast picks the confirm dialog's button rather than the More entry that opened it.
        rule.onAllNodesWithText(s(R.string.logout)).onLast().performClick()
        rule.waitForText(s(R.string.phlogin_title))
        rule.waitUntil(10_000) { pump(); runBlocking { db.productDao().count() } == 0 }
        assertTrue(rule.activity.getSharedPreferences("billkoro_auth", 0).all.isEmpty())
        // The server no longer maps the token, so the session was revoked there and not only on
        // the device.
        assertNull(AppHarness.server.state.tokens[AppHarness.token])
        db.close()
    }

    /** S10 complete-profile banner, S13 the bell's sheet, S9 add and switch business from Home's header. */
    @Test
    fun homeBannerBellAndBusinesses() {
        rule.waitForText(s(R.string.recent_activity))
        // S10: a bad e-mail is refused with its message; name and a valid e-mail are saved to the account
        rule.onNodeWithText(s(R.string.w_profile_incomplete_btn), substring = true).performClick()
        rule.waitForText(s(R.string.prof_save))
        val fields = rule.onAllNodes(hasSetTextAction())
        val n = fields.fetchSemanticsNodes().size
        // The last two text fields are taken as name and e-mail, so this depends on the form's
        // field order.
        fields[n - 2].performTextInput("Ravi Kumar")
        fields[n - 1].performTextInput("ravi@")
        rule.onNodeWithText(s(R.string.prof_save)).performClick()
        rule.waitForText(s(R.string.prof_email_invalid))
        fields[n - 1].performTextInput("example.com")
        rule.onNodeWithText(s(R.string.prof_save)).performClick()
        // The save button disappearing shows the form closed after a successful save.
        rule.waitUntil(10_000) { rule.onAllNodesWithText(s(R.string.prof_save)).fetchSemanticsNodes().isEmpty() }
        val acct = AppHarness.server.state.accounts[AppHarness.server.state.tokens[AppHarness.token]]!!
        assertEquals("Ravi Kumar" to "ravi@example.com", acct.name to acct.email)
        assertTrue(rule.onAllNodesWithText(s(R.string.w_profile_incomplete_btn), substring = true).fetchSemanticsNodes().isEmpty())
        // S13: the bell lists the overdue due and the low-stock item, marks them seen; a row opens the ledger
        rule.onNodeWithContentDescription(s(R.string.cd_bell)).performClick()
        rule.waitForText(s(R.string.notifications_title))
        rule.waitForText("Rice")
        // Two seen ids are expected: one for the overdue sale and one for the low-stock item.
        assertEquals(2, rule.activity.getSharedPreferences("billkoro_prefs", 0).getStringSet("notif_seen_ids", null)!!.size)
        // onLast chooses the sheet's row over any matching text further back on Home.
        rule.onAllNodesWithText("Asha").onLast().performClick()
        rule.waitForText(s(R.string.ledger_subtitle))
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        // S9: add a business from the header's sheet (it becomes current), then switch back
        rule.waitForText(s(R.string.recent_activity))
        // The header's business name opens the business sheet.
        rule.onAllNodesWithText("Ravi Stores").onFirst().performClick()
        rule.waitForText(s(R.string.add_new_business))
        rule.onNodeWithText(s(R.string.add_new_business)).performClick()
        rule.waitForText(s(R.string.w_ob_submit))
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Mega Mart")
        rule.onNodeWithText(s(R.string.w_ob_submit)).performClick()
        rule.waitForText(s(R.string.recent_activity))
        rule.waitForText("Mega Mart")
        rule.onAllNodesWithText("Mega Mart").onFirst().performClick()
        rule.waitForText(s(R.string.current_short)) // the sheet's rows have loaded
        rule.lastShown("Ravi Stores").tap()
        // A longer timeout is used here; the step completes when no node shows "Mega Mart" any
        // more.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Mega Mart").fetchSemanticsNodes().isEmpty() }
        rule.waitForText("Ravi Stores")
    }

    /** S12: a push for a store order, tapped while the app is open, opens that order. */
    @Test
    fun pushTapOpensStoreOrder() {
        rule.waitForText(s(R.string.recent_activity))
        // The service is built by Robolectric and its onMessageReceived is called directly,
        // without a real push delivery.
        val service = Robolectric.buildService(PushService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m-order")
            putString(Push.EXTRA_ROUTE, "orders")
            putString(Push.EXTRA_ORDER, ids["order"])
            putString("title", "New order")
        }))
        val nm = shadowOf(rule.activity.getSystemService(android.app.NotificationManager::class.java))
        // single() fails unless exactly one notification was posted; savedIntent is the Intent
        // inside its PendingIntent.
        val tap = shadowOf(nm.allNotifications.single().contentIntent).savedIntent
        // The launch intent is saved so it can be restored at the end (see the note below).
        val launch = rule.activity.intent
        rule.runOnUiThread { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(rule.activity, tap) }
        rule.waitForText("ORD-1")
        rule.waitForText("Mina")
        // MainActivity keeps the tap as its intent; ActivityScenario finds its activity by the launch one
        rule.activity.intent = launch
    }

    /** Every destination of AppNavHostContent opens its screen (path arguments from the seeded books). */
    @Test
    fun everyRouteOpens() {
        rule.waitForText(s(R.string.recent_activity))
        lateinit var nav: NavHostController
        // Replaces the activity's content with a bare nav host whose controller the test can hold
        // and drive.
        rule.runOnUiThread { rule.activity.setContent { nav = rememberNavController(); EvtaNoTheme { EvtaNoNavHost(nav) } } }
        rule.waitForText(s(R.string.recent_activity))
        // Bottom-tab labels are excluded so that each route must show some text beyond the tab
        // bar.
        val tabs = com.evtano.app.ui.components.BottomTab.entries.map { s(it.label) }.toSet()
        // Checks run in order, so customerId and party/ paths win first. For example,
        // "record_payment/{kind}" gives "IN", any other kind gives "SALE", and unmatched names
        // fall back to the sale id.
        fun arg(pattern: String, name: String): String = when {
            name == "customerId" || pattern.startsWith("party/") -> ids["party"]!!
            pattern.startsWith("item/") -> ids["item"]!!
            pattern.startsWith("tools/store/") -> ids["order"]!!
            name == "kind" -> mapOf("parties" to "CUSTOMER", "record_payment" to "IN", "doc_preview" to "invoice")[pattern.substringBefore('/')] ?: "SALE"
            name == "page" -> "taxes"
            name == "key" -> "profit-loss"
            pattern.startsWith("tools/staff") || pattern.startsWith("tools/users") -> "new"
            else -> ids["sale"]!!
        }
        for (pattern in routes(nav.graph)) {
            // Drops the query part and substitutes each {name}; for example, "item/{id}?q={x}"
            // becomes "item/" followed by the seeded item id.
            val route = pattern.substringBefore('?').replace(Regex("\\{(\\w+)\\}")) { arg(pattern, it.groupValues[1]) }
            // popUpTo("home") keeps the back stack shallow across many navigations.
            rule.runOnUiThread { nav.navigate(route) { popUpTo("home") } }
            rule.waitForIdle()
            // hasText with an empty substring matches every node that carries text.
            val texts = rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
                .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
            // The concrete route is the failure message, and the destination reached must be the
            // pattern itself.
            assertEquals(route, pattern, nav.currentDestination?.route)
            assertTrue(route, texts.any { it !in tabs })
        }
    }

    /**
     * Recurses into nested graphs and skips destinations that have no route.
     */
    private fun routes(g: NavGraph): List<String> = g.flatMap { d: NavDestination -> if (d is NavGraph) routes(d) else listOfNotNull(d.route) }
}
