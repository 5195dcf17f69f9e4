/*
 * Fills a column with label and value lines for one payment: the amount, the mode, and, when
 * present, the allocated bills and the note.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.data.repository.PaymentRow
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.success

private class PaymentSheetRowContent(
    private val row: PaymentRow,
    private val isIn: Boolean
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Incoming amounts show in success colour, everything else in danger.
        Line(
            stringResource(R.string.amount_word),
            money(row.amount),
            if (isIn) success else danger
        )
        // The raw mode is shown through modeLabel.
        Line(stringResource(R.string.payment), modeLabel(row.mode))
        // A blank or whitespace-only value skips its line, so only fields with content are shown.
        if (row.allocatedTo.isNotBlank()) {
            Line(stringResource(R.string.against_bills), row.allocatedTo)
        }
        if (row.note.isNotBlank()) {
            Line(stringResource(R.string.notes_optional), row.note)
        }
    }
}
