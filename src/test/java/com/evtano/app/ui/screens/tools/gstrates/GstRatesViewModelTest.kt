/*
 * Checks searching the rate table through GstRatesViewModel, which is built from the Robolectric
 * application context. After each query or rate change, until polls the view model's state until a
 * predicate accepts it.
 */
package com.evtano.app.ui.screens.tools.gstrates

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// T9: the bundled rate table searched by HSN prefix, by words, and narrowed by a rate chip.
@RunWith(RobolectricTestRunner::class)
class GstRatesViewModelTest {
    private val vm = GstRatesViewModel(ApplicationProvider.getApplicationContext())

    /**
     * Runs up to 300 rounds, each of which runs pending main-looper tasks, tests the state and
     * sleeps 10 ms. It fails after about 3 s of sleeping, and the error shows the label and the
     * last state.
     */
    private fun until(what: String, ok: (GstRatesState) -> Boolean): GstRatesState {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ok(vm.state.value)) return vm.state.value
            Thread.sleep(10)
        }
        throw AssertionError("$what: ${vm.state.value}")
    }

    @Test
    fun searchesByHsnPrefixWordsAndRate() {
        until("table loads") { it.loaded }
        // The typed "84 71" is expected to give 8471 as the first hit, so the space inside the
        // prefix does not stop the match.
        vm.query("84 71")
        assertEquals("8471", until("HSN prefix") { it.hits.isNotEmpty() }.hits.first().hsn)
        vm.query("washing machine")
        assertEquals(listOf("8450"), until("words") { it.hits.firstOrNull()?.hsn == "8450" }.hits.map { it.hsn })
        // The query is cleared first, so only the rate chip narrows the hits that follow.
        vm.query("")
        vm.rate(40.0)
        val hits = until("rate chip") { s -> s.hits.isNotEmpty() && s.hits.all { it.rate == 40.0 } }.hits
        assertTrue(hits.any { it.hsn == "2202" })
    }
}
