/*
 * Forwards each string it receives to the view model's payNote.
 */
package com.evtano.app.ui.screens.tools.payroll

private class PayNoteReference(private val viewModel: StaffDetailViewModel) : (String) -> Unit {
    override fun invoke(p1: String) = viewModel.payNote(p1)
}
