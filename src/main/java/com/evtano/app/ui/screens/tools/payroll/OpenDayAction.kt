/*
 * One-argument callback that passes a tapped day cell to the view model.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class OpenDayAction(
    private val vm: StaffDetailViewModel,
) : Function1<DayCell, Unit> {
    override fun invoke(day: DayCell) {
        vm.openDay(day)
    }
}
