/*
 * Zero-argument callback that forwards to the view model's payment deletion.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class DeletePaymentAction(
    private val vm: StaffDetailViewModel,
) : Function0<Unit> {
    override fun invoke() {
        vm.deletePayment()
    }
}
