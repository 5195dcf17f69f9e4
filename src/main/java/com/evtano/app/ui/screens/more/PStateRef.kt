/*
 * Wraps MoreViewModel.pState as an (Int) -> Unit callback, forwarding each value.
 */
package com.evtano.app.ui.screens.more

internal class PStateRef(private val receiver: MoreViewModel) : (Int) -> Unit {
    override fun invoke(p0: Int) {
        receiver.pState(p0)
    }
}
