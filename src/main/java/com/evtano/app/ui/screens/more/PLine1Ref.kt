/*
 * Wraps MoreViewModel.pLine1 as a (String) -> Unit callback, forwarding each value.
 */
package com.evtano.app.ui.screens.more

internal class PLine1Ref(private val receiver: MoreViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.pLine1(p0)
    }
}
