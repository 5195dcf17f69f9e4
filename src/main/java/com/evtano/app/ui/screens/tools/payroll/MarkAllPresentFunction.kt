/*
 * Wraps the view model's markAllPresent call as a reusable no-argument callback.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class MarkAllPresentFunction(
    private val vm: StaffListViewModel
) : Function0<Unit> {
    override fun invoke() {
        vm.markAllPresent()
    }
}
