/*
 * Zero-argument callback that forwards to AutomatedBillsViewModel.confirm for the confirm action.
 */
package com.evtano.app.ui.screens.tools.recurring

internal class AutomatedBillsConfirmCallback(private val viewModel: AutomatedBillsViewModel) : () -> Unit {
    override fun invoke() = viewModel.confirm()
}
