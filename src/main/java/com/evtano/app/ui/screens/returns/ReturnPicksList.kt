/*
 * Renders the bill lines the user can return, each with its name, rate, GST percentage, return
 * limit and a quantity stepper wired to model.step(index, ±1). ReturnPickCard wraps the incoming
 * state in rememberUpdatedState, and the list reads state.value, so it draws the newest
 * ReturnFormState.
 */
package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

@Composable
private fun ColumnScope.ReturnPicksList(model: ReturnFormViewModel, state: State<ReturnFormState>) {
    // The empty message shows only after loading ends; while loading, an empty list draws nothing.
    if (state.value.picks.isEmpty() && !state.value.loading) {
        Text(stringResource(R.string.nothing_to_return), color = textSecondary)
    }
    state.value.picks.forEachIndexed { i, pick ->
        val dec = remember(model, i) { { model.step(i, -1) } }
        val inc = remember(model, i) { { model.step(i, 1) } }
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(pick.line.name, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium,
                    color = textPrimary, maxLines = 2)
                // stripTrailingZeros plus toPlainString prints 18.00 as "18" and 2.50 as "2.5",
                // and keeps 10 from becoming "1E+1".
                Text(
                    money(pick.line.rate) + "  ·  GST ${pick.line.gstRate.stripTrailingZeros().toPlainString()}%" +
                        "  ·  " + stringResource(
                            R.string.return_max,
                            pick.max.stripTrailingZeros().toPlainString(),
                            pick.billed.stripTrailingZeros().toPlainString(),
                        ),
                    fontSize = 12.sp, color = textSecondary,
                )
            }
            // Increment is offered only while qty is below max; at qty 3 with max 3 it is
            // disabled.
            Stepper(
                value = pick.qty,
                onDecrement = dec,
                onIncrement = inc,
                canIncrement = pick.qty < pick.max,
            )
        }
        // Dividers go between rows only, so three picks give two dividers.
        if (i != state.value.picks.lastIndex) HorizontalDivider(color = border)
    }
}

/** The card of bill lines with their return-quantity steppers. */
@Composable
internal fun ColumnScope.ReturnPickCard(model: ReturnFormViewModel, state: ReturnFormState) {
    ReturnPicksList(model, rememberUpdatedState(state))
}
