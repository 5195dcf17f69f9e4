/*
 * Shows the bold heading of the pick screen. It uses the invoice prompt when sale is true and the
 * purchase prompt otherwise.
 */
package com.evtano.app.ui.screens.returns

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.evtano.app.R
import com.evtano.app.ui.theme.textPrimary

@Composable
internal fun ReturnPickTitle(sale: Boolean) {
    // Strings are read through stringResource during composition, so the heading follows the
    // current resources and locale.
    Text(
        if (sale) stringResource(R.string.rp_pick_invoice)
        else stringResource(R.string.rp_pick_purchase),
        fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall,
        color = textPrimary,
    )
}
