/*
 * Wraps the view model as a String callback that forwards each value to designation.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class StaffFormDesignationRef(
    private val viewModel: StaffFormViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.designation(p1)
    }
}
