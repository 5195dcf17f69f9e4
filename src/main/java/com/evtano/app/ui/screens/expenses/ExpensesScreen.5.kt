package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import java.math.BigDecimal

// ─── Expense items card — name/qty/price/GST lines ─────────────────────────────
@Composable
private fun ExpenseItemsCard(
    form: ExpenseForm,
    actions: ExpenseFormActions,
) {
    // The dropdown reports only an index, which is mapped back through this list, so options and
    // parsing depend on the same order.
    val gstRates = listOf("0", "5", "12", "18", "28")
    AppCard(padding = Dimens.cardPadding) {
        Text(stringResource(R.string.exi_title), style = MaterialTheme.typography.bodyMedium, color = textPrimary, fontWeight = FontWeight.SemiBold)
        // Each edit passes the line's index and a full copy of the line with one field changed.
        form.lines.forEachIndexed { index, line ->
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Names are capped at 100 characters on every keystroke.
                BkTextField(line.name, { actions.onLine(index, line.copy(name = it.take(100))) }, label = stringResource(R.string.exi_name), modifier = Modifier.weight(1f), minHeight = 44.dp)
                IconButton(onClick = { actions.onRemoveLine(index) }) { Icon(Icons.Outlined.Close, contentDescription = null, modifier = Modifier.size(22.dp)) }
            }
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Only digits and '.' are kept, so a pasted "1,200" becomes "1200". The text is
                // then cut to 8 characters, or 10 for price.
                BkTextField(line.qty, { actions.onLine(index, line.copy(qty = it.filter { c -> c.isDigit() || c == '.' }.take(8))) }, label = stringResource(R.string.exi_qty), modifier = Modifier.weight(0.8f), keyboardType = KeyboardType.Decimal, minHeight = 44.dp)
                BkTextField(line.price, { actions.onLine(index, line.copy(price = it.filter { c -> c.isDigit() || c == '.' }.take(10))) }, label = stringResource(R.string.exi_price), modifier = Modifier.weight(1.2f), keyboardType = KeyboardType.Decimal, prefix = stringResource(R.string.rupee_sign), minHeight = 44.dp)
                // When GST is off, the line's gst and incl values are only hidden, not cleared.
                if (form.withGst) {
                    BkDropdown(
                        label = "",
                        value = "GST ${line.gst.stripTrailingZeros().toPlainString()}%",
                        options = gstRates.map { "GST $it%" },
                        onSelected = { i -> actions.onLine(index, line.copy(gst = BigDecimal(gstRates[i]))) },
                        modifier = Modifier.weight(1.1f),
                        minHeight = 44.dp,
                    )
                }
            }
            if (form.withGst) {
                // Making the whole row clickable lets a tap on the label toggle the flag too. The
                // checkbox keeps its own handler.
                Row(modifier = Modifier.clickable { actions.onLine(index, line.copy(incl = !line.incl)) }, verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = line.incl, onCheckedChange = { actions.onLine(index, line.copy(incl = it)) }, colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
                    Text(stringResource(R.string.exi_incl), style = MaterialTheme.typography.bodySmall, color = textSecondary)
                }
            }
            HorizontalDivider(color = border, modifier = Modifier.padding(top = 6.dp))
        }
        // The prompt text changes while the list is empty.
        Text("+ " + stringResource(if (form.lines.isEmpty()) R.string.exi_add_first else R.string.exi_add),
            fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = primaryTeal,
            modifier = Modifier.padding(top = 8.dp).clickable(onClick = actions.onAddLine))
    }
}
