/*
 * Renders the statement export bar as one lazy-list item, reading the busy flag from the shared
 * ledger UI state and turning the single boolean export callback into separate Excel and PDF click
 * handlers.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.components.ExportBar

/** Statement export bar; [onExport] gets true for Excel, false for PDF. */
internal class ExportBarItem(
    private val state: LedgerUiState,
    private val onExport: (Boolean) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val busy = state.busy
        // Both handlers are remembered with onExport as the key, so they keep their identity
        // across recompositions until the callback itself changes.
        val onExcel = remember(onExport) { { onExport(true) } }
        val onPdf = remember(onExport) { { onExport(false) } }
        ExportBar(
            busy = busy,
            onExcel = onExcel,
            onPdf = onPdf,
            modifier = Modifier.padding(top = 10.dp),
            excelLabel = R.string.statement_excel,
            pdfLabel = R.string.statement_pdf,
        )
    }
}
