/*
 * Creates a daily-paid staff member through ToolsRepository, opens StaffDetailViewModel on them
 * and marks two days of a past month. Each mark waits for loaded data, takes that day's cell,
 * opens the day editor, sets status and overtime and saves. It then waits until the editor closes
 * and loading ends before the next mark, so the two saves never overlap.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.lifecycle.SavedStateHandle
import com.evtano.app.BooksRig
import com.evtano.app.data.tools.ToolsRepository
import java.time.YearMonth
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// T12: days marked on the month calendar (status and overtime) make the month's salary figures.
@RunWith(RobolectricTestRunner::class)
class StaffDetailViewModelTest {

    @Test fun salaryFollowsMarkedDaysAndOvertime() = BooksRig().use { rig ->
        val tools = ToolsRepository(rig.api, { rig.auth }, rig.sync, rig.context)
        // The joining date is the first day of last month, so both marked days fall on or after
        // it.
        val month = YearMonth.now().minusMonths(1)
        val id = runBlocking {
            tools.post("staff", JSONObject().put("name", "Asha K").put("salary_type", "daily").put("salary_amount", "500")
                .put("overtime_rate", "100").put("joining_date", month.atDay(1).toString()))
            tools.get("staff").getJSONArray("rows").getJSONObject(0).get("id").toString()
        }
        val vm = StaffDetailViewModel(SavedStateHandle(mapOf("id" to id)), tools)
        // The view is moved back one month before any day is marked, and the days array read in
        // mark is taken from the state after this shift.
        vm.shiftMonth(-1)
        fun mark(day: Int, st: AttStatus, ot: String) {
            // Day numbers start at 1 and the list index starts at 0, so day 1 is days[0].
            val cell = rig.awaitMain({ vm.state.value }) { it.data != null && !it.loading }.data!!.days[day - 1]
            vm.openDay(cell); vm.dayStatus(st); vm.dayOt(ot); vm.saveDay(clear = false)
            rig.awaitMain({ vm.state.value }) { it.day == null && !it.loading }
        }
        mark(1, AttStatus.PRESENT, "2")
        mark(2, AttStatus.HALF_DAY, "")
        val m = rig.awaitMain({ vm.state.value.data!! }) { it.counts["half_day"] == 1 }
        // Present counts 1 day and half day 0.5, so 1.5 × 500 = 750. Overtime is 2 h × 100 = 200,
        // and 750 + 200 = 950 earned.
        assertEquals(listOf(1.5, 750.0, 2.0, 200.0, 950.0), listOf(m.payableDays, m.base, m.overtimeHours, m.overtimePay, m.earned))
    }
}
