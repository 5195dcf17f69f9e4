/*
 * Adapts AutomateViewModel.terms to an Int callback for the terms choice row.
 */
package com.evtano.app.ui.screens.tools.recurring

internal class AutomateTermsCallback(private val viewModel: AutomateViewModel) : (Int) -> Unit {
    override fun invoke(value: Int) = viewModel.terms(value)
}
