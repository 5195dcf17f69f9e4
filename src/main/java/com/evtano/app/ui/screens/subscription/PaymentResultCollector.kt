/*
 * Collects RazorpayPay results for a SubscriptionViewModel; each emitted value, whatever its
 * content, only triggers checkNow.
 */
package com.evtano.app.ui.screens.subscription

import com.evtano.app.utils.RazorpayPay
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentResultCollector(private val viewModel: SubscriptionViewModel) :
    FlowCollector<RazorpayPay.Result> {
    override suspend fun emit(value: RazorpayPay.Result) {
        viewModel.checkNow()
    }
}
