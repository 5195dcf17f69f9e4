/*
 * Lays out the totals block of the payment history card as two label-value rows. The first shows
 * the invoice amount and the second the paid amount, both formatted with money.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.evtano.app.R
import com.evtano.app.ui.screens.sale.money
import com.evtano.app.ui.theme.success

import java.math.BigDecimal

/** Importe total y pagado dentro de la tarjeta del historial de pagos. */
@Composable
internal fun ColumnScope.PaymentHistorySums(total: BigDecimal, paidLabel: Int, paid: BigDecimal) {
    SumRow(stringResource(R.string.inv_amount), money(total))
    // paidLabel is a string resource id, so each caller picks the caption for the paid row. The
    // paid value is drawn in the success colour.
    SumRow(stringResource(paidLabel), money(paid), success)
}

@Composable
internal fun SumRow(label: String, value: String, color: Color = MaterialTheme.colorScheme.onSurface) {
    // Giving the label weight(1f) makes it take the leftover width, which pushes the bold value to
    // the right edge.
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.Bold, color = color)
    }
}
