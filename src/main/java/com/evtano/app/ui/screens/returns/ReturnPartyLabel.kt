package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** The customer or supplier label with the party name, or a dash when it is blank. */
@Composable
private fun ColumnScope.ReturnPartyLabel(sale: Boolean, state: State<ReturnFormState>) {
    // The heading follows the sale flag: customer for a sale return, supplier otherwise.
    Text(
        text = stringResource(if (sale) R.string.customer_label else R.string.supplier_label),
        style = MaterialTheme.typography.bodySmall,
        color = textSecondary,
    )
    // A blank or whitespace-only party name shows a dash instead of an empty line.
    Text(
        text = state.value.partyName.ifBlank { "—" },
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.SemiBold,
        color = textPrimary,
    )
}

/** The first card of the return form: whom the return is with. */
@Composable
internal fun ColumnScope.ReturnItemsCard(state: ReturnFormState, isSale: Boolean) {
    ReturnPartyLabel(isSale, rememberUpdatedState(state))
}
