/*
 * Zero-argument callback that forwards to the view model's delete.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class DeleteAction(
    private val vm: StaffDetailViewModel,
) : Function0<Unit> {
    override fun invoke() {
        vm.delete()
    }
}
