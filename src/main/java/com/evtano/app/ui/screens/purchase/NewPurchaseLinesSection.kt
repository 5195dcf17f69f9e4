package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.screens.sale.AddItemButton
import com.evtano.app.ui.screens.sale.LineDivider
import com.evtano.app.ui.screens.sale.SaleLineRow

/** Line list of a [PurchaseDraft]: one row per line, dividers between rows, and an add-item button. */
class NewPurchaseLinesSection(
    private val draft: PurchaseDraft,
    private val viewModel: NewPurchaseViewModel,
    private val state: NewPurchaseUiState,
) {
    /** Renders inside a [ColumnScope]; shows an empty state when the draft has no lines. */
    @Composable
    fun ColumnScope.Content() {
        // There is no else branch, so the add-item button below is still rendered under the empty
        // state.
        if (draft.lines.isEmpty()) {
            EmptyState(stringResource(R.string.no_items_yet), "", Modifier.padding(0.dp))
        }
        draft.lines.forEachIndexed { index, line ->
            // The line's own total from the GST breakdown, falling back to the line amount.
            val lineResult = state.totals.gst.lines.firstOrNull { it.id == line.id }
            // Prefers ownTotal over lineTotal. A line with no GST result matching its id still
            // shows its raw amount.
            val preview = lineResult?.ownTotal ?: lineResult?.lineTotal ?: line.amount
            SaleLineRow(
                line = line,
                lineTotal = preview,
                menuOpen = draft.menuLineId == line.id,
                onEdit = { viewModel.openEditor(line.id) },
                onMenu = { open -> viewModel.openLineMenu(if (open) line.id else null) },
                onQty = { qty -> viewModel.changeQty(line.id, qty) },
                onRemove = { viewModel.removeLine(line.id) },
            )
            // Dividers go only between rows, so none follows the last line or a single line.
            if (index < draft.lines.lastIndex) LineDivider()
        }
        AddItemButton(onClick = viewModel::openPicker)
    }
}
