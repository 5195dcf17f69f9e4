package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal

// Card to switch TCS on or off, pick its rate and choose the base it is charged on.
@Composable
fun TcsCard(
    options: List<TcsOption>,
    k: Int?,
    base: String,
    amount: BigDecimal,
    onPick: (Int?) -> Unit,
    onBase: (String) -> Unit,
) {
    // TCS is on exactly when k is non-null.
    val enabled = k != null
    AppCard(padding = Dimens.cardPadding) {
        // Tapping the row toggles like the checkbox. Switching on takes the first option's k, so
        // options must not be empty.
        Row(
            Modifier.fillMaxWidth().clickable { onPick(if (enabled) null else options.first().k) },
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
        ) {
            Checkbox(enabled, { v -> onPick(if (v) options.first().k else null) },
                colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
            Text(stringResource(R.string.tcs_apply), style = MaterialTheme.typography.bodyMedium,
                color = textPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            if (enabled) Text(IndianCurrency.format(amount.toDouble(), true), color = textPrimary, fontWeight = FontWeight.Bold)
        }
        if (enabled) {
            // stripTrailingZeros with toPlainString turns a rate of 1.00 into "1" and 0.10 into
            // "0.1", and keeps 10 as "10" rather than "1E+1".
            val labels = options.map { "${it.rate.stripTrailingZeros().toPlainString()}% ${it.label}" }
            // An unmatched k gives indexOfFirst -1, so maxOf falls back to the first label instead
            // of indexing at -1.
            BkDropdown("", labels[maxOf(options.indexOfFirst { it.k == k }, 0)], labels,
                { i -> onPick(options[i].k) }, Modifier.fillMaxWidth(), minHeight = 44.dp)
            Spacer(Modifier.height(8.dp))
            ToolChoiceRow(
                listOf(stringResource(R.string.tcs_on_total), stringResource(R.string.tcs_on_taxable)),
                if (base == "taxable") 1 else 0,
                { i -> onBase(if (i == 1) "taxable" else "total") },
            )
        }
    }
}
