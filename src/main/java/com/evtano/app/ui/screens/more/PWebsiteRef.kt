/*
 * Wraps MoreViewModel.pWebsite as a (String) -> Unit callback, forwarding each value.
 */
package com.evtano.app.ui.screens.more

internal class PWebsiteRef(private val receiver: MoreViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.pWebsite(p0)
    }
}
