/*
 * Wraps the customer header card as a lazy-list item, passing the whole ledger straight to
 * PartyCard with no other logic.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evtano.app.data.repository.CustomerLedger

/** Customer header card of the ledger list. */
private class PartyCardItem(private val ledger: CustomerLedger) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PartyCard(ledger)
    }
}
