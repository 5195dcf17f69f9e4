/*
 * Wraps viewModel.poNote as a one-argument function for changes to the note text.
 */
package com.evtano.app.ui.screens.money

private class PayOutPoNote(private val viewModel: PaymentsViewModel) : (String) -> Unit {
    override fun invoke(note: String) = viewModel.poNote(note)
}
