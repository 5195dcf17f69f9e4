/*
 * Shows a fixed label over the bank's total, formatted with money(), inside the caller's column.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.data.repository.CashBank
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textSecondary

/** The card body: a total-balance label and the money amount, shrunk to fit. */
@Composable
internal fun ColumnScope.CashBankBalanceContent(bank: CashBank?) {
    Text(
        stringResource(R.string.total_balance),
        style = MaterialTheme.typography.bodySmall,
        color = textSecondary,
    )
    // A null bank falls back to zero, so the card shows a zero amount instead of nothing. FitText
    // can shrink a long amount, but never below 14 sp.
    FitText(
        (bank?.total ?: java.math.BigDecimal.ZERO).money(),
        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
        color = primaryTeal,
        minFontSize = 14.sp,
    )
}
