/*
 * Exposes the view model's load as a no-argument callback, used for retry.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class StaffListLoadFunction(
    private val vm: StaffListViewModel
) : Function0<Unit> {
    override fun invoke() {
        vm.load()
    }
}
