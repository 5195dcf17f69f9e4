package com.evtano.app.ui.screens.tools.marketing

/** Send action wired to the screen view-model. */
private class MarketingRouteSendAction(
    private val viewModel: MarketingViewModel
) : () -> Unit {
    /**
     * Each call goes straight to send(); this action holds no state of its own.
     */
    override fun invoke() = viewModel.send()
}
