/*
 * Wraps the view model as a String callback that forwards each value to openingBalance.
 */
package com.evtano.app.ui.screens.tools.payroll

internal class StaffFormOpeningBalanceRef(
    private val viewModel: StaffFormViewModel,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        viewModel.openingBalance(p1)
    }
}
