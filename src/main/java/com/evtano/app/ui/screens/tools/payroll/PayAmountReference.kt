/*
 * Forwards each string it receives to the view model's payAmount.
 */
package com.evtano.app.ui.screens.tools.payroll

private class PayAmountReference(private val viewModel: StaffDetailViewModel) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.payAmount(p1)
}
