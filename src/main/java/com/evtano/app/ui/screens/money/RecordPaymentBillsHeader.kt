package com.evtano.app.ui.screens.money

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** Bills section heading, chosen by payment direction, with a hint line below. */
@Composable
private fun RecordPaymentBillsHeader(state: RecordPaymentState) {
    // state.isIn picks the heading; only this line depends on payment direction.
    Text(
        stringResource(if (state.isIn) R.string.rpay_bills_in else R.string.rpay_bills_out),
        color = textPrimary, fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
    // The hint stays the same for both directions, in smaller secondary text.
    Text(
        stringResource(R.string.rpay_bills_hint),
        color = textSecondary, fontSize = 12.sp,
    )
}

/** The heading of the bills section, above the bills or the no-bills notice. */
@Composable
internal fun partyNotes(state: RecordPaymentState) {
    RecordPaymentBillsHeader(state)
}
