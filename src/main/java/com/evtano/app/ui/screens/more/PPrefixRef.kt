/*
 * Wraps MoreViewModel.pPrefix as a (String) -> Unit callback, forwarding each value.
 */
package com.evtano.app.ui.screens.more

internal class PPrefixRef(private val receiver: MoreViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.pPrefix(p0)
    }
}
