package com.evtano.app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Android side: the app's manifest, aapt-built resources and R, under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {

    @Test
    fun appStartsWithItsOwnResources() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is EvtaNoApp)
        assertEquals("com.evtano.app", app.packageName)
        // ids keep the values the first commit's R.java gave them
        assertEquals(0x7f0e0053, R.string.app_name)
        assertEquals(app.getString(R.string.app_name), app.applicationInfo.loadLabel(app.packageManager).toString())
        assertEquals(7, app.resources.getStringArray(R.array.pr_weekdays3).size)
    }
}
