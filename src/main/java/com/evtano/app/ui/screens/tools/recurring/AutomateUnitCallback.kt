/*
 * Adapts AutomateViewModel.unit to an Int callback for the unit choice row.
 */
package com.evtano.app.ui.screens.tools.recurring

internal class AutomateUnitCallback(private val viewModel: AutomateViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = viewModel.unit(value)
}
