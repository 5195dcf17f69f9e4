/*
 * Wraps the view model as a Boolean callback that forwards each value to active.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class StaffFormActiveRef(
    private val viewModel: StaffFormViewModel,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        viewModel.active(p1)
    }
}
