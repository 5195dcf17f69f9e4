/*
 * Adapts AutomateViewModel.every to a String callback and passes the raw entered text through.
 */
package com.evtano.app.ui.screens.tools.recurring

internal class AutomateEveryCallback(private val viewModel: AutomateViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.every(value)
}
