/*
 * Shows a bank's received and paid totals on one line below the period chips. Each amount is
 * formatted by money and placed into a localized string resource. Received uses the success theme
 * colour and paid uses the danger colour.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.data.repository.CashBank
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.success

/**
 * The CashBank is fixed when the row is constructed, so showing changed totals needs a new
 * instance.
 */
internal class CashBankTotalsRow(private val bank: CashBank) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The received amount is formatted by money before it fills the placeholder in the
            // money_in string.
            val textIn = stringResource(R.string.money_in, money(bank.received))
            // Weight 1f gives this text all width left after the paid text is measured, which
            // pushes the paid text to the right edge. For example, on a 320 dp inner row with 60
            // dp of paid text, this text gets 260 dp.
            Text(
                text = textIn,
                modifier = Modifier.weight(1f),
                color = success,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // With no weight, the paid text keeps its natural width.
            val textOut = stringResource(R.string.money_out, money(bank.paid))
            Text(
                text = textOut,
                color = danger,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
