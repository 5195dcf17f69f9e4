/*
 * Forwards each string it receives to the view model's dayOt.
 */
package com.evtano.app.ui.screens.tools.payroll

private class DayOtReference(private val viewModel: StaffDetailViewModel) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.dayOt(p1)
}
