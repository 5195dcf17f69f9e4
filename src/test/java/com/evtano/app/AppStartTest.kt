package com.evtano.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.ui.screens.auth.languageChosen
import com.evtano.app.utils.AppLoading
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app from its start (EvtaNoApp + MainActivity, Hilt's component, the books stand-in):
 * S1 root gates and the loader overlay, S2 language pick, S3 phone sign-in, S7 paywall that stays while billing answers
 * unpaid, S8 the first shop, S4 password sign-in. The first screen is written to target/screenshots/start.png (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppStartTest {
    val rule = createAndroidComposeRule<MainActivity>()
    // the app pointed at the stand-in before MainActivity starts
    @get:Rule val chain: RuleChain = RuleChain.outerRule { base, _ -> AppHarness.server; AppHarness.fresh(); base }.around(rule)

    private fun s(id: Int) = rule.activity.getString(id)
    private fun waitFor(text: String) = try {
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        rule.activityRule.scenario.onActivity { AppHarness.screenshot("fail-start") }
        throw e
    }

    @Test
    fun startLanguageSignInAndPaywall() {
        // S1/S2: the first gate is the language pick
        waitFor(s(R.string.lang_pick_title))
        rule.activityRule.scenario.onActivity { assertTrue(AppHarness.screenshot("start").length() > 0) }
        // S1: while a screen is busy the loader overlay covers the app and swallows taps
        AppLoading.set("test", true)
        rule.onNodeWithText(s(R.string.lang_pick_continue)).performClick()
        assertFalse(languageChosen(rule.activity))
        AppLoading.set("test", false)
        rule.onNodeWithText(s(R.string.lang_pick_continue)).performClick()
        // S3: phone code sign-in; a wrong code is refused, the right one signs in
        waitFor(s(R.string.phlogin_title))
        val phone = "98765" + (10000 + (System.nanoTime() % 89999)).toString()
        // typed the usual international way: +91, five digits, five digits (15 characters)
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("+91 ${phone.take(5)} ${phone.drop(5)}")
        rule.onNodeWithText(s(R.string.phlogin_continue)).performClick()
        waitFor(s(R.string.otp_verify_continue))
        val code = AppHarness.server.lastCode(phone)!!
        val wrong = if (code == "000000") "111111" else "000000"
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(wrong)
        rule.onNodeWithText(s(R.string.otp_verify_continue)).performClick()
        // the refusal shows once the request is over (a tap while it runs is dropped)
        waitFor("The code is not correct.")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(code)
        rule.onNodeWithText(s(R.string.otp_verify_continue)).performClick()
        // S7: a new account's plan has no mobile access, so the paywall replaces the app; a plan
        // picked opens an order that the billing stand-in leaves unpaid, so the gate stays
        waitFor(s(R.string.sub_wall_title))
        waitFor(s(R.string.pay_buy))
        rule.onAllNodesWithText(s(R.string.pay_buy)).onFirst().performClick()
        waitFor(s(R.string.pay_button))
        rule.onNodeWithText(s(R.string.pay_button)).performClick()
        waitFor(s(R.string.pay_waiting_title))
        val account = AppHarness.server.account(phone)!!
        assertEquals(account.id, AppHarness.server.state.orders.values.single { it.first == account.id }.first)
        rule.onNodeWithText(s(R.string.sub_check_now)).performClick()
        rule.waitForIdle()
        waitFor(s(R.string.sub_wall_title))
        // S8: with the plan turned on (test code only) a refresh passes the gate to the first shop,
        // whose GSTIN is looked up; creating it opens the tab shell
        account.plan.mobileAccess = true
        rule.onNodeWithText(s(R.string.sub_refresh)).performClick()
        waitFor(s(R.string.w_ob_title))
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("Ravi Stores")
        fields[1].performTextInput("Ravi")
        fields[fields.fetchSemanticsNodes().size - 1].performTextInput("27AAPFU0939F1Z" + stubs.books.Codes.gstinCheck("27AAPFU0939F1Z"))
        rule.waitUntil(10_000) { rule.onAllNodesWithText("✓", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(s(R.string.w_ob_submit)).performClick()
        waitFor(s(R.string.recent_activity))
        val biz = AppHarness.server.state.businesses[account.currentBusiness]!!
        assertEquals("Ravi Stores" to "27", biz.name to biz.stateCode)
        // S12: the tab shell asks for the notification permission once (Android 13+)
        waitFor(s(R.string.push_ask_title))
        rule.onNodeWithText(s(R.string.push_ask_no)).performClick()
        assertTrue(rule.activity.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE).getBoolean("push_asked", false))
    }

    /** S4: password sign-in (a wrong password refused) with remember-me off keeps no session for a new process; the links open the web pages. */
    @Test
    fun passwordSignInWithoutRememberMe() {
        val phone = AppHarness.newPhone()
        val app = ApplicationProvider.getApplicationContext<Application>()
        runBlocking {
            val api = BillKoroApi(app)
            api.post("auth/phone/send", mapOf("phone" to phone))
            api.post("auth/phone/verify", mapOf("phone" to phone, "code" to AppHarness.server.lastCode(phone)!!))
        }
        AppHarness.server.account(phone)!!.password = "secret-1"
        waitFor(s(R.string.lang_pick_title))
        rule.onNodeWithText(s(R.string.lang_pick_continue)).performClick()
        waitFor(s(R.string.phlogin_title))
        rule.onNodeWithText(s(R.string.phlogin_terms), substring = true).performClick()
        assertEquals(BillKoroApi.WEB + "/terms", shadowOf(app).nextStartedActivity.dataString)
        rule.onNodeWithText(s(R.string.phlogin_use_password)).performClick()
        waitFor(s(R.string.login_welcome))
        rule.onNodeWithText(s(R.string.forgot_pin)).performClick()
        assertEquals(BillKoroApi.WEB + "/forgot-password", shadowOf(app).nextStartedActivity.dataString)
        val fields = rule.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(phone)
        fields[1].performTextInput("secret-2")
        rule.onNodeWithText(s(R.string.remember_me)).performClick()
        rule.onNodeWithText(s(R.string.login_button)).performClick()
        waitFor("These credentials do not match our records.")
        fields[1].performTextReplacement("secret-1")
        rule.onNodeWithText(s(R.string.login_button)).performClick()
        waitFor(s(R.string.sub_wall_title))
        // what a new process would load: nothing
        assertTrue(app.getSharedPreferences("billkoro_auth", Context.MODE_PRIVATE).all.isEmpty())
    }
}
