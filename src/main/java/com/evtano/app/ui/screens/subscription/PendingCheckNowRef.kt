/*
 * Wraps a SubscriptionViewModel as a no-argument function; invoking it casts the receiver and
 * calls checkNow on it.
 */
package com.evtano.app.ui.screens.subscription

import kotlin.jvm.internal.FunctionReferenceImpl

private class PendingCheckNowRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, SubscriptionViewModel::class.java, "checkNow", "checkNow()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as SubscriptionViewModel).checkNow()
}
