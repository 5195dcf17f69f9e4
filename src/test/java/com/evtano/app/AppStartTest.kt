package com.evtano.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app from its start (EvtaNoApp + MainActivity, Hilt's component, the books stand-in):
 * S1 root gates, S2 language pick, S3 phone sign-in, S7 paywall that stays while billing answers
 * unpaid. The first screen is written to target/screenshots/start.png (the README's start command).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class AppStartTest {
    companion object { init { AppHarness.server } }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun s(id: Int) = rule.activity.getString(id)
    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun startLanguageSignInAndPaywall() {
        // S1/S2: the first gate is the language pick
        waitFor(s(R.string.lang_pick_title))
        rule.activityRule.scenario.onActivity { assertTrue(AppHarness.screenshot("start").length() > 0) }
        rule.onNodeWithText(s(R.string.lang_pick_continue)).performClick()
        // S3: phone code sign-in; a wrong code is refused, the right one signs in
        waitFor(s(R.string.phlogin_title))
        val phone = "98765" + (10000 + (System.nanoTime() % 89999)).toString()
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(phone)
        rule.onNodeWithText(s(R.string.phlogin_continue)).performClick()
        waitFor(s(R.string.otp_verify_continue))
        val code = AppHarness.server.lastCode(phone)!!
        val wrong = if (code == "000000") "111111" else "000000"
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput(wrong)
        rule.onNodeWithText(s(R.string.otp_verify_continue)).performClick()
        rule.waitForIdle()
        waitFor(s(R.string.otp_verify_continue))
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(code)
        rule.onNodeWithText(s(R.string.otp_verify_continue)).performClick()
        // S7: a new account's plan has no mobile access, so the paywall replaces the app
        waitFor(s(R.string.sub_wall_title))
    }
}
