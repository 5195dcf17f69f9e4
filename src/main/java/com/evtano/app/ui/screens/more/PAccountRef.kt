/*
 * Wraps MoreViewModel.pAccount as a (String) -> Unit callback, forwarding each value.
 */
package com.evtano.app.ui.screens.more

internal class PAccountRef(private val receiver: MoreViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.pAccount(p0)
    }
}
