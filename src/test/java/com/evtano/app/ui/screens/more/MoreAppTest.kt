/*
 * Walks the More tab: every row and For-You tool opens a screen whose header is checked, the
 * web-page rows start VIEW intents, and logout asks before it acts. Other tests save the business
 * profile, with lookups filled from the PIN code and IFSC, plus a logo upload, and then read it
 * back from the server's snapshot. The language switch and alert toggles are checked in shared
 * preferences, and the help screen's call and WhatsApp intents and its AI chat echo are checked
 * last. openMore must run first, since it waits for the books to load before the profile opens.
 */
package com.evtano.app.ui.screens.more

import com.evtano.app.ui.screens.pump
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.evtano.app.data.remote.BillKoroApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.ui.screens.lastShown
import com.evtano.app.ui.screens.pickPhoto
import com.evtano.app.ui.screens.tap
import com.evtano.app.ui.screens.started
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
class MoreAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain = AppHarness.signedIn(rule)

    private fun s(id: Int) = rule.activity.getString(id)
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun back() = rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    /**
     * Reads the text of the first four text nodes; the first is used as the opened screen's
     * header.
     */
    private fun texts() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes()
        .take(4).map { it.config[SemanticsProperties.Text].joinToString() }

    private fun openMore() {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithText(s(R.string.nav_more)).performClick()
        rule.waitForText(s(R.string.more_subtitle))
        // the shop's name in the header: the books have loaded (the profile opens only then)
        rule.waitForText("Ravi Stores")
    }

    /**
     * Scrolls the first scrollable container until the label is in view, then taps its last shown
     * match.
     */
    private fun tap(label: String) {
        rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(label))
        rule.lastShown(label).tap()
    }

    /** H4: every More row and For-You tile opens its screen. */
    @Test
    fun moreRowsAndToolsOpenTheirScreens() {
        openMore()
        val rows = listOf(MoreItem.SUBSCRIPTION, MoreItem.STAFF, MoreItem.CLOUD_SYNC, MoreItem.BACKUP, MoreItem.PRINTER,
            MoreItem.PAYMENT_QR, MoreItem.RETURNS, MoreItem.PAYMENTS, MoreItem.CASH_BANK, MoreItem.DOCS,
            MoreItem.GENERAL_SETTINGS, MoreItem.INVOICE_SETTINGS, MoreItem.REMINDER_SETTINGS, MoreItem.TAX_SETTINGS,
            MoreItem.ACCOUNT_SETTINGS, MoreItem.RECOVER_BILLS, MoreItem.REFER, MoreItem.CLOSE_FY, MoreItem.CA_SHARING,
            MoreItem.GST_RATES).map { it.title }
        val tools = listOf(R.string.fy_store, R.string.fy_marketing, R.string.fy_challan, R.string.ab_title, R.string.fy_gst_reports,
            R.string.fy_einvoice, R.string.fy_tally, R.string.fy_staff, R.string.fy_godowns, R.string.calc_title)
        // Each label must open a screen whose header matches it, and the test goes back before the
        // next one.
        for (label in rows + tools) {
            // A tool tile that cannot be scrolled to is taken as collapsed under the For-You
            // title, which is tapped once to show it.
            if (label in tools && runCatching { rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(s(label))) }.isFailure)
                tap(s(R.string.fy_title))
            rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(s(label)))
            // Keeping the row's semantics id lets the test wait for that very node to go away,
            // which shows the More screen has been left.
            val row = rule.onAllNodesWithText(s(label)).onLast().fetchSemanticsNode().id
            rule.onAllNodesWithText(s(label)).onLast().performClick()
            // the row leaves with the More screen, and the destination shows
            rule.waitUntil(10_000) { rule.onAllNodes(SemanticsMatcher("row") { it.id == row }).fetchSemanticsNodes().isEmpty() }
            rule.waitForIdle()
            // Four entries open screens whose header differs from their own label, so this map
            // gives the expected header; the rest expect their label.
            val title = mapOf(R.string.subscription_upgrade to "Choose a plan", R.string.printer_settings to s(R.string.ivs_bluetooth),
                MoreItem.PAYMENT_QR.title to s(R.string.qa_payment_qr), MoreItem.DOCS.title to s(R.string.fy_challan))[label] ?: s(label)
            assertEquals(s(label), title, texts().first())
            back()
            rule.waitForIdle()
        }
        // privacy and delete-account open their web pages; log out asks first
        for ((label, page) in listOf(R.string.privacy_policy to "/privacy", R.string.delete_account to "/delete-account")) {
            tap(s(label))
            // Takes the first started intent whose action is VIEW.
            val web = rule.started { it.action == Intent.ACTION_VIEW }
            assertTrue(web.dataString!!, web.dataString!!.endsWith(page))
        }
        // The confirmation is cancelled, so the session stays signed in.
        tap(s(R.string.logout))
        rule.waitForText(s(R.string.logout_confirm_title))
        rule.onNodeWithText(s(R.string.cancel)).performClick()
    }

    /** H5: profile fields saved to the server; the PIN code fills city and state, the IFSC the bank; a logo file goes up. */
    @Test
    fun businessProfileSaved() {
        openMore()
        tap(s(R.string.business_profile))
        rule.waitForText(s(R.string.save_profile))
        fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true)).performScrollTo()
        // A six-digit PIN code fills in the city and the state with its code.
        field(s(R.string.bz_pincode)).performTextReplacement("560001")
        rule.waitForText("Bengaluru")
        rule.waitForText("Karnataka (29)")
        field("IFSC").performTextReplacement("SBIN0001234")
        rule.waitForText("State Bank of India · Branch 001234")
        rule.onAllNodesWithText(s(R.string.bz_upload)).onFirst().performScrollTo().performClick()
        rule.pickPhoto("logo.png")
        rule.waitForText(s(R.string.remove))
        rule.onNodeWithText(s(R.string.save_profile)).performClick()
        // The save button is gone once the profile has saved and closed.
        rule.waitUntil(10_000) { count(s(R.string.save_profile)) == 0 }
        val snap = runBlocking { BillKoroApi(rule.activity).get("books/snapshot", AppHarness.token) }
        val profile = snap.getJSONObject("profile")
        assertEquals("Bengaluru|560001", profile.getString("city") + "|" + profile.getString("pincode"))
        assertEquals("29|State Bank of India|SBIN0001234", snap.getJSONObject("business").let { it.getString("state_code") + "|" + it.getString("bank_name") + "|" + it.getString("ifsc") })
        assertTrue(profile.optString("logo_url").isNotBlank())
    }

    /** H6 language change from More (kept, the activity restarts in it); H7 alert preferences kept. */
    @Test
    fun languageAndAlertsKept() {
        openMore()
        tap(s(R.string.language))
        rule.onNodeWithText("हिन्दी").performClick()
        // Changing the language restarts the activity, so the wait pumps and checks the new
        // activity's locale.
        rule.waitUntil(10_000) { pump(); rule.activity.resources.configuration.locales[0].language == "hi" }
        rule.waitForText("हिन्दी")
        val prefs = rule.activity.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)
        assertEquals("hi", prefs.getString("language", null))
        tap(s(R.string.notifications_reminders))
        rule.waitForText(s(R.string.pref_payment_alerts))
        val toggles = rule.onAllNodes(isToggleable())
        // Turning the first and third toggles off leaves due and payment alerts false and stock
        // alerts true; getBoolean defaults to true, so a key that was never written would read as
        // on.
        toggles[0].performClick(); toggles[2].performClick()
        rule.waitForIdle()
        assertEquals(listOf(false, true, false), listOf("due_reminders", "stock_alerts", "payment_alerts").map { prefs.getBoolean(it, true) })
    }

    /** H8 support contacts: dial and WhatsApp intents; H9 an AI chat turn and its answer. */
    @Test
    fun helpContactsAndAiChat() {
        openMore()
        val started = shadowOf(rule.activity.application)
        // Opens help each time; the tile is tapped again on every poll until an activity has
        // started, since contacts arrive from the server later.
        fun viaHelp(tile: Int): Intent {
            tap(s(R.string.help_support))
            rule.waitForText(s(tile))
            // the contacts arrive from books/tools/support; a tile does nothing until then
            rule.waitUntil(10_000) { rule.onNodeWithText(s(tile)).performClick(); started.peekNextStartedActivity() != null }
            // peek only looks, and this call consumes the intent so the next viaHelp call starts
            // clean.
            return started.nextStartedActivity
        }
        val dial = viaHelp(R.string.help_call)
        // The data is URI-decoded, so the spaces in the number are compared as plain text.
        assertEquals(Intent.ACTION_DIAL to "tel:+91 90000 00002", dial.action to Uri.decode(dial.dataString))
        val wa = viaHelp(R.string.help_wa)
        assertTrue(wa.dataString!!, wa.dataString!!.startsWith("https://wa.me/919000000001?text="))
        tap(s(R.string.help_support))
        rule.onNodeWithText(s(R.string.help_ai)).performClick()
        rule.waitForText(s(R.string.ai_disclaimer))
        rule.onNode(hasSetTextAction()).performTextReplacement("How do I add GST?")
        rule.onNodeWithContentDescription(s(R.string.ai_send)).performClick()
        rule.waitForText("Your message was: How do I add GST?")
        rule.onNode(hasSetTextAction()).performTextReplacement("And a discount?")
        rule.onNodeWithContentDescription(s(R.string.ai_send)).performClick()
        rule.waitForText("Your message was: And a discount?")
        assertEquals(2, count("How do I add GST?"))   // the first question and its answer stay above
    }
}
