/*
 * Renders the payment-mode picker as two ToolChoiceRow rows of three, built from modeLabels and
 * the matching slices of MODES, so the two lists must share order and hold six entries. partyModes
 * builds a RecordPaymentModeItem and calls its invoke inside the LazyItemScope; a tap in either
 * row passes the chosen MODES entry to viewModel.mode.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.theme.textPrimary

/** Payment mode choice, shown as two rows of three modes each. */
private class RecordPaymentModeItem(
    private val form: RecordPaymentForm,
    private val viewModel: RecordPaymentViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(stringResource(R.string.rpay_mode), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = textPrimary)
        Spacer(Modifier.height(6.dp))
        val modeLabels = listOf(
            stringResource(R.string.pay_cash), stringResource(R.string.pay_upi), stringResource(R.string.pay_card),
            stringResource(R.string.rpay_netbanking), stringResource(R.string.rpay_bank_transfer), stringResource(R.string.rpay_cheque)
        )
        // indexOf gives -1 when form.mode is one of the last three modes, so this row then gets -1
        // as its selected index.
        ToolChoiceRow(modeLabels.take(3), MODES.take(3).indexOf(form.mode)) { i -> viewModel.mode(MODES[i]) }
        Spacer(Modifier.height(8.dp))
        // Row indices are local, so 3 is added back: tapping the second choice here (i = 1)
        // selects MODES[4].
        ToolChoiceRow(modeLabels.drop(3), MODES.drop(3).indexOf(form.mode)) { i -> viewModel.mode(MODES[i + 3]) }
    }
}

/** The payment mode rows of the record-payment list. */
@Composable
internal fun LazyItemScope.partyModes(form: RecordPaymentForm, model: RecordPaymentViewModel, state: RecordPaymentState) {
    with(RecordPaymentModeItem(form, model)) { invoke() }
}
