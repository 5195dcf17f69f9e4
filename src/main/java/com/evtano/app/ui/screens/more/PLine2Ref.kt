/*
 * Wraps MoreViewModel.pLine2 as a (String) -> Unit callback, forwarding each value.
 */
package com.evtano.app.ui.screens.more

internal class PLine2Ref(private val receiver: MoreViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.pLine2(p0)
    }
}
