/*
 * Renders the open bills of a record-payment form as a card of tappable rows, each showing a
 * checkbox, the bill number and date, and the amount due. Both a row click and a checkbox change
 * send the bill id to the view model's tick. The checked state is read back from form.ticked, so
 * what each box shows depends on tick updating the form. The internal billsList is the entry point
 * to the private card.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** Card with one checkbox row per open bill; tapping the row or its checkbox toggles the bill. */
@Composable
private fun RecordPaymentBillsCard(form: RecordPaymentForm, model: RecordPaymentViewModel) {
    AppCard(padding = 4.dp) {
        // Dividers go only between rows, since index 0 is skipped: three bills give two dividers.
        form.bills.forEachIndexed { index, bill ->
            if (index > 0) HorizontalDivider(color = border)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { model.tick(bill.id) }
                    .padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // There is no local checked state, so tapping the box changes nothing until tick
                // updates form.ticked.
                Checkbox(
                    checked = bill.id in form.ticked,
                    onCheckedChange = { model.tick(bill.id) },
                    colors = CheckboxDefaults.colors(checkedColor = primaryTeal),
                )
                // A weight of 1f gives this column the leftover width, which pushes the due amount
                // to the row's end.
                Column(Modifier.weight(1f)) {
                    Text(
                        bill.number, color = textPrimary, fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        bill.date.format(dayFmt), color = textSecondary, fontSize = 12.sp,
                    )
                }
                Text(money(bill.due), color = textPrimary, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** The open bills of the picked party, each with its tick box. */
@Composable
internal fun billsList(form: RecordPaymentForm, model: RecordPaymentViewModel) {
    RecordPaymentBillsCard(form, model)
}
