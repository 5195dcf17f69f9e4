/*
 * Calls the view model's savePay each time it is invoked, with no arguments.
 */
package com.evtano.app.ui.screens.tools.payroll

private class SavePayAction(private val viewModel: StaffDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.savePay()
}
