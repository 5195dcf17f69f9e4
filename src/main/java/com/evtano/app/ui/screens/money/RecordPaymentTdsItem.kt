package com.evtano.app.ui.screens.money

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** TDS section: the rate dropdown with the live deduction, or the link that shows it. */
private class RecordPaymentTdsItem(
    private val form: RecordPaymentForm,
    private val viewModel: RecordPaymentViewModel,
    private val state: State<RecordPaymentState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        if (form.showTds) {
            Column {
                val tdsOptions = state.value.tdsOptions
                // stripTrailingZeros drops padding such as 2.00 to "2" and 0.10 to "0.1".
                // toPlainString keeps 10.00 as "10" rather than "1E+1".
                val tdsLabels = tdsOptions.map { "${it.rate.stripTrailingZeros().toPlainString()}% ${it.sec} ${it.label}" }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.tds_apply), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = textPrimary, modifier = Modifier.weight(1f))
                    Text("- ${money(viewModel.tdsPreview(form, state.value.tdsOptions))}", fontWeight = FontWeight.Bold, color = danger)
                    // Passing null to tds clears the chosen section.
                    Text("  ✕", color = textSecondary, modifier = Modifier.clickable { viewModel.tds(null) }.padding(4.dp))
                }
                Spacer(Modifier.height(6.dp))
                // indexOfFirst gives -1 when form.tdsK matches no option. coerceAtLeast(0) then
                // shows the first label, so the index stays in range for a non-empty list.
                val tsel = state.value.tdsOptions.indexOfFirst { it.k == form.tdsK }
                BkDropdown("", tdsLabels[tsel.coerceAtLeast(0)], tdsLabels,
                    { i -> viewModel.tds(state.value.tdsOptions[i].k) }, minHeight = 44.dp)
                Text(stringResource(R.string.tds_hint), fontSize = 12.sp, color = textSecondary, modifier = Modifier.padding(top = 4.dp))
            }
        } else {
            Text("+ ${stringResource(R.string.tds_apply)}", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = primaryTeal,
                modifier = Modifier.clickable { viewModel.showTds() }.padding(vertical = 4.dp))
        }
    }
}
