/*
 * Opens WebReportViewModel for the sales report over a rig holding one sale dated today. It then
 * waits until the view model is idle with sheets loaded.
 */
package com.evtano.app.ui.screens.tools.reports

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.ui.screens.tools.tally.TallyPeriod
import java.time.LocalDate
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// T16: a report opened for a period loads its sheets and leaves the loader.
@RunWith(RobolectricTestRunner::class)
class WebReportViewModelTest {
    @Test fun reportForAPeriodLoads() = BooksRig().use { rig ->
        rig.sale(rig.customer("Asha"), 3, LocalDate.now().toString())
        // The "key" entry in SavedStateHandle chooses the report the view model loads.
        val vm = WebReportViewModel(SavedStateHandle(mapOf("key" to "sales")), ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context), rig.context)
        vm.period(TallyPeriod.THIS_FY)
        // The wait covers only busy and sheets, so loading is checked separately: it is a
        // different flag on the state.
        val s = rig.awaitMain({ vm.state.value }) { !it.busy && it.sheets.isNotEmpty() }
        assertFalse(s.loading)
        assertTrue(s.sheets.first().rows.isNotEmpty())
    }
}
