/*
 * Draws one bill as a row: a document icon, then the bill number above its formatted date, then
 * the amount formatted by IndianCurrency, then a chevron. It extends ColumnScope, so it can only
 * be called inside a column-scoped block, such as the AppCard content in ReturnPickBillItem.
 */
package com.evtano.app.ui.screens.returns

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.invoice.IndianCurrency

@Composable
internal fun ColumnScope.ReturnPickBillContent(bill: PickBill) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Both icons pass a null content description, so accessibility services treat them as
        // decorative.
        Icon(
            AppIcons.document, null, tint = primaryTeal,
            modifier = Modifier.size(22.dp),
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives this column all the width left after the icons, the spacer and the
        // amount. A long bill number therefore squeezes this column instead of pushing the amount
        // and chevron off the row.
        Column(Modifier.weight(1f)) {
            Text(bill.number, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium, color = textPrimary)
            Text(bill.date.format(dayFmt), color = textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Text(IndianCurrency.format(bill.amount), fontWeight = FontWeight.Bold, color = textPrimary)
        Icon(
            AppIcons.chevronRight, null, tint = textTertiary,
            modifier = Modifier.size(20.dp),
        )
    }
}
