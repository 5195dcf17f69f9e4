/*
 * Wraps a SubscriptionViewModel as a no-argument function; invoking it casts the receiver and
 * calls reopenPayment on it.
 */
package com.evtano.app.ui.screens.subscription

import kotlin.jvm.internal.FunctionReferenceImpl

private class PendingReopenPaymentRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, SubscriptionViewModel::class.java, "reopenPayment", "reopenPayment()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as SubscriptionViewModel).reopenPayment()
}
