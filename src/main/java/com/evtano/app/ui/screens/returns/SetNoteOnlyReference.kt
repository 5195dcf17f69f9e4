package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import kotlin.jvm.internal.FunctionReferenceImpl

/** Function reference to [ReturnFormViewModel.setNoteOnly]. */
private class SetNoteOnlyReference(receiver: ReturnFormViewModel) :
    FunctionReferenceImpl(1, receiver, ReturnFormViewModel::class.java,
        "setNoteOnly", "setNoteOnly(Z)V", 0),
    (Boolean) -> Unit {
    /**
     * The receiver held by the base class is cast back to call setNoteOnly.
     */
    override fun invoke(p1: Boolean) = (receiver as ReturnFormViewModel).setNoteOnly(p1)
}

/**
 * The note-only switch: a credit note (sale) or debit note (purchase) changes only the amount,
 * with no goods going back into stock.
 */
@Composable
internal fun ColumnScope.ReturnNotesLinesCard(model: ReturnFormViewModel, isSale: Boolean, state: ReturnFormState) {
    val onNoteOnly = remember(model) { SetNoteOnlyReference(model) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            stringResource(if (isSale) R.string.credit_note_only else R.string.debit_note_only),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
            color = textPrimary,
            modifier = Modifier.weight(1f),
        )
        BkSwitch(checked = state.noteOnly, onCheckedChange = onNoteOnly)
    }
    Text(
        stringResource(R.string.note_only_hint),
        style = MaterialTheme.typography.bodySmall,
        color = textSecondary,
    )
}
