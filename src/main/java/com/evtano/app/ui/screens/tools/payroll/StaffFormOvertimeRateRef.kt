/*
 * Wraps the view model as a String callback that forwards each value to overtimeRate.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class StaffFormOvertimeRateRef(
    private val viewModel: StaffFormViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.overtimeRate(p1)
    }
}
