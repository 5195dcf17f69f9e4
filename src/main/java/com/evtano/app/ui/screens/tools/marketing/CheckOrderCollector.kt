package com.evtano.app.ui.screens.tools.marketing

import com.evtano.app.utils.RazorpayPay

import kotlinx.coroutines.flow.FlowCollector

/** Re-checks the order whenever a payment result arrives. */
private class CheckOrderCollector(
    private val viewModel: MarketingViewModel
) : FlowCollector<RazorpayPay.Result> {
    /**
     * The emitted value is ignored, so any payment result triggers the same checkOrder() call.
     */
    override suspend fun emit(value: RazorpayPay.Result) {
        viewModel.checkOrder()
    }
}
