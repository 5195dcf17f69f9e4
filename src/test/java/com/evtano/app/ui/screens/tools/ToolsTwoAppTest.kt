/*
 * Runs further tools end to end against a business seeded over the HTTP API: one stocked item, a
 * registered party in state 27 with a phone number, an unregistered party in state 29, two live
 * sales, one cancelled sale and one deleted sale. Tests drive screens through AppDriver and check
 * results by reading the API back. Where the API cannot set a value, business() edits the
 * in-process server state directly. Helpers such as started() consume the next launched intent, so
 * each share or launch is read exactly once.
 */
package com.evtano.app.ui.screens.tools

import com.evtano.app.ui.screens.pump
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.MainActivity
import com.evtano.app.ShadowPdfDocument
import com.evtano.app.R
import com.evtano.app.ui.screens.pickPhoto
import com.evtano.app.ui.screens.tools.AppDriver.Companion.bill
import com.evtano.app.ui.screens.tools.AppDriver.Companion.item
import com.evtano.app.ui.screens.tools.AppDriver.Companion.post
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** T11–T19 opened as a user opens them (More rows, For You tiles, Reports, a bill's menu). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = [ShadowPdfDocument::class])
class ToolsTwoAppTest {
    /**
     * Like ToolsOneAppTest, this rule reaches JUnit only through the chain built from it below.
     */
    val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var pen: String
    private lateinit var sale: String
    private lateinit var gone: String
    /**
     * Seeds sales in both states, so GSTR-1 has a B2B row and a B2C row for state 29.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { t ->
        pen = item(t, "Pen", 100, 18, "9608", stock = 10)
        val asha = post(t, "books/parties", JSONObject().put("name", "Asha Traders").put("phone", "9876500001")
            .put("gstin", "27AAAPA1234A1Z5").put("billing_state_code", "27")).get("id").toString()
        val bala = post(t, "books/parties", JSONObject().put("name", "Bala Kumar").put("billing_state_code", "29")).get("id").toString()
        // This sale's line is linked to the stocked item through itemId; the other bills carry
        // only a name.
        sale = bill(t, "sales", asha, "Pen", 2, 100, 18, "9608", itemId = pen)
        bill(t, "sales", bala, "Rice", 4, 50, 5, "1006", pos = "29")
        // A sale is created and cancelled straight away, so Recover bills starts with exactly one
        // cancelled bill.
        post(t, "books/sales/${bill(t, "sales", asha, "Pen", 1, 100, 18, "9608")}/cancel", JSONObject())
        // Deleted after creation, giving the single bill on Recover's deleted tab.
        gone = bill(t, "sales", bala, "Rice", 1, 50, 5, "1006", pos = "29")
        post(t, "books/sales/$gone/delete", JSONObject())
    }
    private val d = AppDriver(rule)
    /**
     * A getter, so each read fetches the shadow application afresh.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
    /**
     * Finds the last business whose owner is the account the current token maps to; last throws
     * NoSuchElementException when there is none.
     */
    private fun business() = AppHarness.server.state.let { st -> st.businesses.values.last { it.ownerId == st.tokens[AppHarness.token] } }
    private fun back() = rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    /**
     * Polls the application's queue first, then the activity's, and returns the first intent
     * started; reading the intent removes it from its queue.
     */
    private fun started(): Intent {
        var i: Intent? = null
        rule.waitUntil(30_000) { pump(); i = app.nextStartedActivity ?: shadowOf(rule.activity).nextStartedActivity; i != null }
        return i!!
    }
    /**
     * Turns a JSONArray into a list of its objects so Kotlin's any, none and first can be used on
     * it.
     */
    private fun JSONArray.objs() = (0 until length()).map { getJSONObject(it) }

    @Test
    fun t11MarketingRefusedWithoutCreditsThenSent() {
        d.forYou(R.string.fy_marketing)
        d.waitText(d.s(R.string.mk_credits))
        d.type(d.s(R.string.mk_f_offer), "Diwali sale")
        d.tap(d.s(R.string.mk_send_to, 1))
        // With no credits the send is refused, and the check below shows no campaign was recorded.
        d.waitText(d.s(R.string.mk_err_credits))
        assertEquals(0, d.get("books/tools/marketing").getJSONArray("campaigns").length())
        // credits put in by test code only; the send then goes through and lands in the history
        business().tools.obj("marketing").put("credits", 50)
        back(); d.tap(R.string.fy_marketing)
        // the preview, its cost and the campaign carry the typed offer; the rupee sign makes a Unicode SMS of two parts
        val offer = "Diwali sale: flat ₹500 off on sarees"
        d.waitText(d.s(R.string.mk_credits)); d.type(d.s(R.string.mk_f_offer), offer)
        // see() scrolls the lists while it waits; the cost line is formatted with 1, 2 and 2, and
        // the check below also expects the campaign to have used 2 credits.
        d.see("Ravi Stores: $offer."); d.see(d.s(R.string.mk_cost_line, 1, 2, 2))
        d.tap(d.s(R.string.mk_send_to, 1))
        d.tap(R.string.mk_confirm_send)
        rule.waitUntil(30_000) { pump(); d.get("books/tools/marketing").getJSONArray("campaigns").length() == 1 }
        val sent = d.get("books/tools/marketing").getJSONArray("campaigns").getJSONObject(0)
        assertTrue(sent.toString(), sent.getString("message").startsWith("Ravi Stores: $offer.") && sent.getInt("credits") == 2)
        // The history row joins the sent summary and the credits used with " · ".
        d.see(d.s(R.string.mk_history_sent, 1, 1) + " · " + d.s(R.string.mk_history_credits, 2))
    }

    @Test
    @Config(qualifiers = "w320dp-h760dp-xhdpi") // Robolectric #8460: a dialog with a text field never settles at 340dp or wider
    fun t12PayrollStaffAttendanceAndPayment() {
        d.forYou(R.string.fy_staff)
        d.fab()
        // Saving with an empty name must show the name-required error rather than add anyone.
        d.tap(R.string.save, last = true)
        d.waitText(d.s(R.string.pr_name_required))
        d.type(d.s(R.string.pr_name), "Gopal")
        d.type(d.s(R.string.pr_salary_amount), "15000")
        d.tap(R.string.save, last = true)
        d.waitText("Gopal")
        d.tap(R.string.pr_mark_all_present)
        // Polls the server's row for today's date until the status is present.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/staff?date=${java.time.LocalDate.now()}").getJSONArray("rows").getJSONObject(0).optString("status") == "present" }
        d.tap("Gopal", substring = true)
        d.waitText(d.s(R.string.pr_pay_salary))
        d.tap(R.string.pr_pay_salary)
        d.type(d.s(R.string.pr_amount), "2000")
        d.tap(R.string.save, last = true)
        // The staff id is read from the first row of today's list, which holds only the one staff
        // member added.
        val id = d.get("books/tools/staff?date=${java.time.LocalDate.now()}").getJSONArray("rows").getJSONObject(0).get("id")
        rule.waitUntil(30_000) { pump(); d.get("books/tools/staff/$id").getJSONArray("payments").length() == 1 }
        // overtime: today's day sheet takes two hours, which count in the month's figures
        d.tap(java.time.LocalDate.now().dayOfMonth.toString())
        d.type(d.s(R.string.pr_overtime_hours), "2")
        d.tap(R.string.save, last = true)
        rule.waitUntil(30_000) { pump(); d.get("books/tools/staff/$id").optDouble("overtime_hours") == 2.0 }
        // the header's Edit: a designation and a new salary, saved, reach the server and the header
        rule.onAllNodesWithContentDescription(d.s(R.string.edit)).onFirst().performClick()
        // Waits until a text field holds the existing name, meaning the edit form has opened
        // already filled in.
        try { rule.waitUntil(30_000) { pump(); rule.onAllNodes(hasSetTextAction() and hasText("Gopal")).fetchSemanticsNodes().isNotEmpty() } } catch (e: Throwable) { d.fail("no edit form with Gopal", e) }
        d.type(d.s(R.string.pr_designation), "Cashier"); d.type(d.s(R.string.pr_salary_amount), "16000")
        d.tap(R.string.save, last = true)
        rule.waitUntil(30_000) { pump(); d.get("books/tools/staff/$id").getJSONObject("staff").let { it.optString("designation") == "Cashier" && it.optDouble("salary_amount") == 16000.0 } }
        // The header shows the designation followed by " · ".
        d.waitText("Cashier · ")
        // and its Delete, confirmed, takes Gopal off the server's list
        rule.onAllNodesWithContentDescription(d.s(R.string.delete)).onFirst().performClick()
        d.tap(R.string.pr_delete, last = true)
        // An empty list shows the delete reached the server.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/staff").getJSONArray("rows").length() == 0 }
    }

    @Test
    fun t13RecoverBillsAndT14Recurring() {
        d.more(R.string.more_recover)
        // The cancelled-on text is formatted as today's date in English "dd MMM yyyy", because the
        // bill was cancelled during seeding earlier in this run.
        d.waitText(d.s(R.string.rb_cancelled_on, LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH))))
        d.tapAndConfirm(d.s(R.string.rb_restore))
        // the dialog closes once the bill is back, and the list comes again without it
        rule.waitUntil(30_000) { pump(); !d.has(d.s(R.string.rb_confirm_msg)) && d.has(d.s(R.string.rb_tab_cancelled, 0)) }
        // The deleted tab's label carries a count, 1 for the single deleted bill.
        d.tap(d.s(R.string.rb_tab_deleted, 1))
        d.tapAndConfirm(d.s(R.string.rb_restore))
        // On timeout, the failure message shows the counts still waiting to be restored.
        try { rule.waitUntil(30_000) { pump(); d.get("books/tools/recover?tab=deleted").getJSONObject("counts").let { it.getInt("deleted") + it.getInt("cancelled") == 0 } } } catch (e: Throwable) { d.fail("bills left to restore: " + d.get("books/tools/recover?tab=deleted").getJSONObject("counts"), e) }
        back()
        // T14: the bill automated from its menu, paused, then billed now
        d.tap(d.s(R.string.nav_bills), last = true)
        // Taps the first shown bill of the registered party.
        d.tap("Asha Traders", substring = true)
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription(d.s(R.string.inv_more_actions)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription(d.s(R.string.inv_more_actions)).performClick()
        d.tap(R.string.ab_automate)
        d.tap(R.string.ab_create)
        d.tap(R.string.ab_pause)
        // Polls until the first recurring row is no longer active.
        rule.waitUntil(30_000) { pump(); !d.get("books/tools/recurring").getJSONArray("rows").getJSONObject(0).getBoolean("active") }
        d.tap(R.string.ab_run_now); d.tap(R.string.ab_make_bill)
        // A run count of 1 shows that running it now made a bill even though it is paused.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/recurring").getJSONArray("rows").getJSONObject(0).getInt("runs") == 1 }
    }

    @Test
    fun t15ReferAndT16WebReport() {
        d.more(R.string.rf_title)
        // The screen is taken as loaded once text starting with "EVT" shows up.
        d.waitText("EVT") // the code has loaded
        d.tap(R.string.rf_copy)
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        // The clipboard may hold the bare code or a link containing /r/ and the code; the clip
        // itself is the failure message.
        assertTrue(clip, clip.startsWith("EVT") || clip.contains("/r/EVT"))
        d.tap(R.string.rf_share)
        // A chooser carries the real share intent in EXTRA_INTENT; without one, the started intent
        // is read directly.
        assertTrue(started().let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }.getStringExtra(Intent.EXTRA_TEXT)!!.contains("EVT"))
        back()
        // T16: GSTR-1 for this month, its B2C sheet, shared as Excel
        d.tap(d.s(R.string.nav_reports), last = true)
        d.tap(R.string.view_all)
        d.tap("GSTR-1")
        d.waitText("B2B"); d.waitText("Asha Traders")
        // The B2C sheet lists the state-29 sale under its state code.
        d.tap("B2C"); d.waitText("29")
        d.tap(R.string.wr_share_excel)
        val i = started()
        // The shared file sits under reports, named by the intent's EXTRA_TITLE, and must not be
        // empty.
        assertTrue(File(rule.activity.filesDir, "reports/" + i.getCharSequenceExtra(Intent.EXTRA_TITLE)).length() > 0)
    }

    @Test
    fun t17StoreOrderAndSettings() {
        // nanoTime % 100000 keeps the slug suffix to at most five digits, for example ravi-12345,
        // and varies it from run to run.
        val slug = "ravi-" + System.nanoTime() % 100000
        post(AppHarness.token, "books/tools/store", JSONObject().put("enabled", 1).put("pickup", 1).put("slug", slug))
        // The order is placed through the shop's own path for that slug, for 2 units of the
        // stocked item.
        post(AppHarness.token, "shop/$slug/orders", JSONObject().put("customer", "Meena").put("phone", "9876500002")
            .put("lines", JSONArray().put(JSONObject().put("item_id", pen).put("qty", 2))))
        d.forYou(R.string.fy_store)
        d.tap("Meena", substring = true)
        d.tap(R.string.st_accepted)
        // The first order in the server's list should now be accepted.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/store").getJSONArray("orders").getJSONObject(0).getString("status") == "accepted" }
        back()
        d.tap(R.string.st_tab_settings)
        d.type(d.s(R.string.st_about), "Fresh stock daily")
        d.tap(R.string.st_save_settings)
        rule.waitUntil(30_000) { pump(); d.get("books/tools/store").getJSONObject("settings").optString("about") == "Fresh stock daily" }
        // a photo for the Pen from the gallery goes up to the store
        rule.onAllNodesWithContentDescription(d.s(R.string.st_prod_photos)).onFirst().performScrollTo().performClick()
        d.tap(R.string.sp_add)
        rule.pickPhoto("pen.png")
        // pickPhoto answers the gallery request with pen.png, and the upload shows up on the
        // server as one photo.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/store/items/$pen/photos").getJSONArray("photos").length() == 1 }
    }

    @Test
    fun t18SettingsPageSavedAndReadBack() {
        d.more(R.string.ws_general)
        // Tapping the label flips the switch.
        d.tap(R.string.ws_show_gstin)
        d.tap(R.string.ws_save, last = true)
        // A missing show_gstin counts as true, so only an explicit false passes.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/settings").getJSONObject("general").optBoolean("show_gstin", true).not() }
        back()
        // read back: the page opened again shows the switch off
        d.tap(R.string.ws_general)
        d.waitText(d.s(R.string.ws_show_gstin))
        // The switch is found as the toggleable node whose parent carries the label.
        rule.onNode(isToggleable() and hasParent(hasText(d.s(R.string.ws_show_gstin)))).assertIsOff()
    }

    @Test
    @Config(qualifiers = "w320dp-h760dp-xhdpi") // Robolectric #8460: a dialog with a text field never settles at 340dp or wider
    fun t18TaxRateAddedToTheList() {
        d.more(R.string.tx_title)
        d.tap(d.s(R.string.tx_add_rate), substring = true)
        // The name field is found by the start of the hint text it shows, matched as a substring.
        d.type("Name (e.g.", "Flood cess"); d.type("Rate %", "1")
        d.tap(R.string.cd_save, last = true)
        // any() lets the new rate sit anywhere among the existing rates.
        rule.waitUntil(30_000) { pump(); d.get("books/tools/settings").getJSONArray("tax_rates").objs().any { it.optString("name") == "Flood cess" } }
        d.waitText("Flood cess")
    }

    @Test
    @Config(qualifiers = "w320dp-h760dp-xhdpi") // Robolectric #8460: a dialog with a text field never settles at 340dp or wider
    fun t19UserAddedEditedResetRemoved() {
        d.more(R.string.mu_title)
        d.fab()
        // a mobile of its own: the stand-in outlives a run, and a rerun's user would clash with the last one's
        val mobile = AppHarness.newPhone()
        d.type(d.s(R.string.mu_name), "Sita"); d.type(d.s(R.string.mu_mobile), mobile)
        d.type(d.s(R.string.mu_email), "sita@shop.example"); d.type(d.s(R.string.mu_password), "123")
        d.tap(R.string.save, last = true)
        // The password "123" is refused and the form stays open.
        d.waitText(d.s(R.string.mu_err_password))
        d.type(d.s(R.string.mu_password), "secret12")
        d.tap(R.string.save, last = true)
        d.waitGone(d.s(R.string.mu_password))   // the form's own "Sita" is gone; the list's row shows
        d.waitText("Sita")
        // first throws NoSuchElementException while no user has that name.
        fun sita() = d.get("books/tools/users").getJSONArray("users").objs().first { it.getString("name") == "Sita" }
        d.tap("Sita", substring = true)
        d.tap(R.string.mu_role_manager)
        d.tap(R.string.save, last = true)
        rule.waitUntil(30_000) { pump(); sita().getString("role") == "manager" }
        d.tap("Sita", substring = true)
        d.tap(R.string.mu_reset_password); d.type(d.s(R.string.mu_new_password), "newpass9"); d.tap(R.string.confirm, last = true)
        // The account is checked in server state because the API does not return passwords;
        // endsWith allows the stored phone to carry characters in front of the number.
        rule.waitUntil(30_000) { pump(); AppHarness.server.state.accounts.values.any { it.phone.endsWith(mobile) && it.password == "newpass9" } }
        // Removing asks for confirmation, and its Delete button is the last matching node shown.
        d.tap(R.string.mu_remove_user); d.tap(R.string.delete, last = true)
        rule.waitUntil(30_000) { pump(); d.get("books/tools/users").getJSONArray("users").objs().none { it.getString("name") == "Sita" } }
    }
}
