/*
 * Wraps the ledger totals strip as a lazy-list item, passing the whole ledger directly to
 * TotalsStrip with no other logic.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.evtano.app.data.repository.CustomerLedger

/** Totals strip of the ledger list. */
private class TotalsStripItem(private val ledger: CustomerLedger) {
    @Composable
    operator fun LazyItemScope.invoke() {
        TotalsStrip(ledger)
    }
}
