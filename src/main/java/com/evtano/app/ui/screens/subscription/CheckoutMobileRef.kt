/*
 * Wraps a SubscriptionViewModel as a one-argument function; invoking it casts the receiver and
 * forwards the string to mobile.
 */
package com.evtano.app.ui.screens.subscription

import kotlin.jvm.internal.FunctionReferenceImpl

private class CheckoutMobileRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, SubscriptionViewModel::class.java, "mobile", "mobile(Ljava/lang/String;)V", 0),
    Function1<String, Unit> {
    override fun invoke(p0: String) = (receiver as SubscriptionViewModel).mobile(p0)
}
