/*
 * Wraps the view model as a String callback that forwards each value to phone.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class StaffFormPhoneRef(
    private val viewModel: StaffFormViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.phone(p1)
    }
}
