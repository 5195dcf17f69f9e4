/*
 * Wraps a SubscriptionViewModel as a no-argument function; invoking it casts the receiver and
 * calls startPayment on it.
 */
package com.evtano.app.ui.screens.subscription

import kotlin.jvm.internal.FunctionReferenceImpl

private class CheckoutStartPaymentRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, SubscriptionViewModel::class.java, "startPayment", "startPayment()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as SubscriptionViewModel).startPayment()
}
