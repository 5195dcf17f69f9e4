/*
 * Renders the ledger entry at a given index as a clickable row; the index must lie within
 * ledger.entries, and only the final entry gets isLast set to true.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.evtano.app.data.repository.CustomerLedger
import com.evtano.app.data.repository.LedgerEntry

/** One row of the ledger entry list. */
private class LedgerRowsItem(
    private val ledger: CustomerLedger,
    private val onOpenInvoice: (String) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val entry = ledger.entries[index]
        val onClick = remember(entry, onOpenInvoice) {
            {
                // Only entries with an invoice navigate.
                entry.invoiceId?.let(onOpenInvoice)
                // The explicit Unit makes the lambda a () -> Unit even though the safe-call let
                // yields a nullable result.
                Unit
            }
        }
        LedgerRow(
            entry = entry,
            onClick = onClick,
            isLast = index == ledger.entries.lastIndex,
        )
    }
}
