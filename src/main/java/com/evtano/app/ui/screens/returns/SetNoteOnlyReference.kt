/*
 * Wraps a view model as a (Boolean) -> Unit that calls its setNoteOnly.
 */
package com.evtano.app.ui.screens.returns

import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [ReturnFormViewModel.setNoteOnly]. */
private class SetNoteOnlyReference(receiver: ReturnFormViewModel) :
    FunctionReferenceImpl(1, receiver, ReturnFormViewModel::class.java,
        "setNoteOnly", "setNoteOnly(Z)V", 0),
    (Boolean) -> Unit {
    /**
     * The base class holds receiver untyped, so it is cast back.
     */
    override fun invoke(p1: Boolean) = (receiver as ReturnFormViewModel).setNoteOnly(p1)
}
