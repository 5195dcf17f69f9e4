package com.evtano.app.ui.screens.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class HomeAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain = AppHarness.signedIn(rule)

    private fun s(id: Int) = rule.activity.getString(id)

    @Test
    fun homeOpens() {
        rule.waitForText(s(R.string.recent_activity))
        rule.activityRule.scenario.onActivity { AppHarness.screenshot("home") }
    }
}
