package com.evtano.app.ui.screens.tools

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.R
import com.evtano.app.ui.screens.pump
import com.evtano.app.ui.screens.tap
import com.evtano.app.data.remote.BillKoroApi
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/** Drives the signed-in app as a user does: bottom bar, More rows, For You tiles, fields, buttons. */
class AppDriver(val rule: AndroidComposeTestRule<*, *>) {
    fun s(id: Int, vararg a: Any): String = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id, *a)

    fun has(t: String) = rule.onAllNodesWithText(t, substring = true).fetchSemanticsNodes().isNotEmpty()
    fun waitText(t: String, ms: Long = 25_000) = try { rule.waitUntil(ms) { has(t) } } catch (e: Throwable) { fail("no \"$t\"", e) }

    /** Writes target/screenshots/fail-<what>.png and rethrows, naming what was missing. */
    fun fail(what: String, e: Throwable): Nothing {
        val name = "fail-" + what.filter { it.isLetterOrDigit() }.take(40)
        runCatching { shot(name) }
        runCatching { rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach { println(rule.onAllNodes(isRoot())[it].printToString()) } }
        throw AssertionError("$what (screenshot $name)", e)
    }
    /** Fails with a screenshot unless [cond] holds. */
    fun check(cond: Boolean, what: String) { if (!cond) fail(what, IllegalStateException(what)) }
    fun waitGone(t: String, ms: Long = 10_000) = rule.waitUntil(ms) { !has(t) }
    /** Waits for [t] in the screen's lists, scrolled to as they fill. */
    fun see(t: String) = try { rule.waitUntil(25_000) { pump(); scrollTo(t, substring = true); has(t) } } catch (e: Throwable) { fail("no \"$t\"", e) }

    /** Scrolls the screen's scrollable lists until one shows a node with [t], when there is one. */
    fun scrollTo(t: String, substring: Boolean = false) {
        rule.waitForIdle()
        val lists = rule.onAllNodes(hasScrollToNodeAction())
        for (i in lists.fetchSemanticsNodes().indices.reversed()) {
            if (runCatching { lists[i].performScrollToNode(hasText(t, substring = substring)) }.isSuccess) return
        }
    }

    /** Taps the first (or last) node on screen showing [t], scrolled to first; clicks through its semantics. */
    fun tap(t: String, substring: Boolean = false, last: Boolean = false): SemanticsNodeInteraction {
        if (!has(t)) runCatching { rule.waitUntil(3_000) { has(t) } }
        var failure: Throwable? = null
        // a node found may leave the tree before the click, as the screen recomposes with data that
        // lands meanwhile: then it is looked up again
        repeat(3) {
            // scrolled again until it shows: a card whose data lands later is not in the list at first
            try { rule.waitUntil(25_000) { scrollTo(t, substring); has(t) } } catch (e: Throwable) { fail("no \"$t\"", e) }
            val all = rule.onAllNodesWithText(t, substring = substring)
            val shown = shown(all.fetchSemanticsNodes().indices.map { all[it] })
            // a node no scroll brings on screen is still clicked through its semantics, as the list holds it
            val n = (if (last) shown.lastOrNull() else shown.firstOrNull()) ?: all.onFirst()
            val click = runCatching { n.tap() }
            rule.waitForIdle()
            if (click.isSuccess) return n
            failure = click.exceptionOrNull()
        }
        fail("tap \"$t\"", failure!!)
    }
    fun tap(id: Int, last: Boolean = false) = tap(s(id), last = last)

    /** Taps [t], then the confirm dialog's button of the same label once the dialog shows. */
    fun tapAndConfirm(t: String) {
        tap(t)
        rule.waitUntil(10_000) { rule.onAllNodesWithText(t).fetchSemanticsNodes().size >= 2 }
        tap(t, last = true)
    }

    private fun shownFields(m: SemanticsMatcher): List<SemanticsNodeInteraction> {
        rule.waitForIdle()
        val all = rule.onAllNodes(m)
        return shown(all.fetchSemanticsNodes().indices.map { all[it] })
    }

    /** The nodes on screen; when none is, the first that scrolling into view brings on screen. */
    private fun shown(nodes: List<SemanticsNodeInteraction>): List<SemanticsNodeInteraction> {
        fun on(n: SemanticsNodeInteraction) = runCatching { n.assertIsDisplayed() }.isSuccess
        nodes.filter(::on).takeIf { it.isNotEmpty() }?.let { return it }
        return listOfNotNull(nodes.firstOrNull { runCatching { it.performScrollTo() }.isSuccess && on(it) })
    }

    /** Types into the [i]th text field on screen. */
    fun type(i: Int, text: String) {
        val f = shownFields(hasSetTextAction()).getOrNull(i) ?: fail("no field $i", IllegalStateException())
        f.performTextReplacement(text); rule.waitForIdle()
    }

    /** Types into the field labelled (or holding) [label]. */
    fun type(label: String, text: String) {
        scrollTo(label)
        val f = shownFields(hasSetTextAction() and hasText(label, substring = true)).firstOrNull() ?: fail("no field \"$label\"", IllegalStateException())
        f.performTextReplacement(text); rule.waitForIdle()
    }

    /** Taps the screen's floating action button (its label is not in the semantics tree). */
    fun fab() {
        rule.waitForIdle()
        val all = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        val n = all.fetchSemanticsNodes().withIndex().filter { runCatching { all[it.index].assertIsDisplayed() }.isSuccess }
            .maxByOrNull { it.value.boundsInRoot.bottom + it.value.boundsInRoot.right } ?: fail("no fab", IllegalStateException())
        all[n.index].performSemanticsAction(SemanticsActions.OnClick); rule.waitForIdle()
    }

    fun home() = waitText(s(R.string.recent_activity))

    /** Opens a row of the More tab. */
    fun more(title: Int) { home(); tap(s(R.string.nav_more), last = true); waitText(s(R.string.more_subtitle)); tap(title) }

    /** Opens a tile of More's For You card. */
    fun forYou(label: Int) {
        home(); tap(s(R.string.nav_more), last = true); tap(R.string.fy_title); tap(label)
    }

    fun shot(name: String) = rule.activityRule.let { (it as androidx.test.ext.junit.rules.ActivityScenarioRule<*>).scenario.onActivity { AppHarness.screenshot(name) } }

    // ── the stand-in, through its HTTP API ──
    private val api by lazy { BillKoroApi(ApplicationProvider.getApplicationContext()) }
    fun get(path: String): JSONObject = runBlocking { api.get(path, AppHarness.token) }
    fun post(path: String, body: JSONObject = JSONObject()): JSONObject = runBlocking { api.postJson(path, body, AppHarness.token) }

    companion object {
        private fun api() = BillKoroApi(ApplicationProvider.getApplicationContext())
        fun post(token: String, path: String, body: JSONObject): JSONObject = runBlocking { api().postJson(path, body, token) }
        fun party(token: String, name: String, state: String = "27", gstin: String = "", type: String = "customer") =
            post(token, "books/parties", JSONObject().put("name", name).put("type", type).put("billing_state_code", state).put("gstin", gstin)).get("id").toString()
        fun item(token: String, name: String, price: Int, rate: Int, hsn: String, stock: Int = 0) =
            post(token, "books/items", JSONObject().put("name", name).put("sale_price", price).put("gst_rate", rate).put("hsn_code", hsn)
                .put("item_code", name.uppercase()).put("opening_stock", stock).put("track_stock", 1)).get("id").toString()
        /** A bill (sales or purchases) of one line, dated today unless [date] is given. */
        fun bill(token: String, path: String, party: String, item: String, qty: Int, price: Int, rate: Int, hsn: String, pos: String = "27",
                 itemId: String? = null, date: String = java.time.LocalDate.now().toString()) =
            post(token, "books/$path", JSONObject().put("party_id", party).put("transaction_date", date).put("place_of_supply_code", pos)
                .put("items", JSONArray().put(JSONObject().put("item_name", item).put("item_id", itemId).put("quantity", qty).put("price_per_unit", price)
                    .put("tax_rate_value", rate).put("hsn_code", hsn)))).get("id").toString()
    }
}
