package com.evtano.app.ui.screens.money

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.CashBank
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal

/** Formats an amount with [IndianCurrency]. */
private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

/**
 * Cash & Bank screen: balances, account actions and the movement list, with an
 * add/reduce dialog driven by [CashBankViewModel].
 */
@Composable
fun CashBankRoute(onBack: () -> Unit, model: CashBankViewModel = hiltViewModel()) {
    // Collection pauses while the screen is below the started state.
    val ui by model.uiState.collectAsStateWithLifecycle()
    TrackLoading("cashbank", ui.loading)
    // This stays null until a load succeeds, so each section below has to handle the null case.
    val d: CashBank? = ui.data

    // The navigation bar inset keeps the bottom buttons clear of the system navigation bar.
    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(stringResource(R.string.cash_bank), stringResource(R.string.cash_bank_sub), onBack = onBack)
        // The list takes the space left over, so the action bar below stays pinned instead of
        // scrolling away.
        LazyColumn(modifier = Modifier.weight(1f), contentPadding = PaddingValues(bottom = Dimens.pageBottomPadding)) {
            item { CashBankTopCard(d) }
            item { CashBankActions(d, ui, model) }
            item { CashBankHint(ui) }
            if (d != null) item { CashBankSummary(d) }
            // The error notice shows only when loading failed and nothing was loaded before, so
            // earlier data stays on screen after a failed refresh.
            if (ui.failed && d == null) item { CashBankEmptyNotice() }
            // Data that loaded with zero rows gets its own notice, separate from the failure case.
            if (d != null && d.rows.isEmpty()) item { CashBankNoRowsNotice() }
            if (d != null) items(d.rows.size) { CashBankRow(d.rows[it]) }
        }
        // Reduce/add buttons, shown once a linked account is chosen.
        if (ui.account != null && ui.account != "unlinked") {
            Column(Modifier.background(surface)) {
                HorizontalDivider(color = border)
                Row(
                    modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                ) {
                    // The flag passed to openAdjust picks the mode: false means reduce, and the
                    // dialog title reads it back from adjust.add.
                    OutlinedButton(
                        onClick = { model.openAdjust(false) },
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                        border = BorderStroke(1.5.dp, danger),
                        shape = RoundedCornerShape(Dimens.cardRadius),
                    ) { Text(stringResource(R.string.reduce_money), color = danger) }
                    PrimaryButton(
                        text = stringResource(R.string.add_money),
                        onClick = { model.openAdjust(true) },
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                        icon = AppIcons.add,
                    )
                }
            }
        }
        // Add/reduce form as a dialog over this screen.
        ui.adjust?.let { adjust ->
            AlertDialog(
                onDismissRequest = model::closeAdjust,
                confirmButton = {
                    TextButton(onClick = model::closeAdjust) {
                        Text(stringResource(R.string.save))
                    }
                },
                dismissButton = {
                    TextButton(onClick = model::closeAdjust) { Text(stringResource(R.string.cancel)) }
                },
                title = { Text(stringResource(if (adjust.add) R.string.add_money else R.string.reduce_money)) },
                text = {
                    Column {
                        // The amount stays as text in adjust and is typed on a decimal keyboard,
                        // so fractional amounts can be entered.
                        BkTextField(adjust.amount, model::onAmountChange, stringResource(R.string.amount_word), keyboardType = KeyboardType.Decimal, prefix = "\u20b9")
                        Spacer(Modifier.height(8.dp))
                        BkTextField(adjust.remarks, model::onRemarksChange, stringResource(R.string.remarks_optional))
                    }
                },
            )
        }
    }
}

// Selectable balance tile: label over the amount, which shrinks to fit and turns red when negative.
@Composable
private fun AccountTile(lbl: String, v: BigDecimal, selected: Boolean, onClick: () -> Unit) {
    // Modifier order matters here. Clip comes before background so the fill and tap ripple follow
    // the rounded corners, and clickable comes before padding so the padded area is also tappable.
    // The fixed 150dp width keeps every tile the same size.
    Column(
        modifier = Modifier
            .width(150.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) tealLight else surface)
            .border(
                if (selected) 1.5.dp else 1.dp,
                if (selected) primaryTeal else border,
                RoundedCornerShape(12.dp),
            )
            .clickable(onClick = onClick)
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A single-line label keeps all tiles the same height.
        Text(lbl, color = textSecondary, fontSize = 13.sp, maxLines = 1)
        // Long amounts shrink down to 10sp instead of wrapping. Only values below zero turn red;
        // zero uses the normal colour.
        FitText(
            text = money(v),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = if (v.signum() < 0) danger else textPrimary,
            minFontSize = 10.sp,
        )
    }
}
