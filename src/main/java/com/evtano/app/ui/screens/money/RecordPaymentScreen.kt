package com.evtano.app.ui.screens.money

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolDatePicker
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.Fuzzy
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

private val MODES = listOf("cash", "upi", "card", "online", "bank_transfer", "cheque")

/**
 * A fixed English locale keeps month abbreviations the same whatever the device language is.
 */
private val dayFmt = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/**
 * IndianCurrency.format takes a Double, so the BigDecimal is converted just before display.
 */
private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

/** "Record payment" — in mode (customer pays you) / out mode (you pay a supplier). */
@Composable
fun RecordPaymentRoute(
    onBack: () -> Unit,
    onSaved: () -> Unit,
    vm: RecordPaymentViewModel = hiltViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    val f = state.form

    TrackLoading("record-payment", f.busy)
    // Keying on Unit runs onSaved once while done stays true, rather than on every recomposition.
    if (f.done) LaunchedEffect(Unit) { onSaved() }

    var datePicker by remember { mutableStateOf(false) }

    val allDue = f.bills
    // Only ids that match a loaded bill count; ticked ids with no bill in the list add nothing.
    val ticked = allDue.filter { it.id in f.ticked }
    val settle = ticked.fold(BigDecimal.ZERO) { s, b -> s + b.due }
    val totalDue = allDue.fold(BigDecimal.ZERO) { s, b -> s + b.due }
    // Outstanding covers every due bill, not just the ticked ones. For example, with bills due 500
    // and 300, paying 600 plus a discount of 50 and TDS of 0 leaves 800 − 650 = 150.
    val outstanding = totalDue
    // A blank or unparsable amount or discount counts as zero, so the balance still renders while
    // the user types.
    val paying = f.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
    val disc = f.discount.toBigDecimalOrNull() ?: BigDecimal.ZERO
    val tds = vm.tdsPreview(f, state.tdsOptions)
    // What stays owed after this payment, its discount and TDS; negative means an advance.
    val newOutstanding = outstanding - (paying + disc + tds)
    val isIn = state.isIn

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // In mode you take money; out mode you pay — same flow, mirrored words.
        EvtaNoHeader(
            title = stringResource(if (isIn) R.string.rpay_title_in else R.string.rpay_title_out),
            subtitle = stringResource(if (isIn) R.string.rpay_sub_in else R.string.rpay_sub_out),
            onBack = onBack,
            showActions = false,
        )

        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(
                start = Dimens.pagePadding, top = 12.dp, end = Dimens.pagePadding, bottom = 16.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            val party = f.party
            if (party == null) {
                item { customerSearchHeader() }
                item { customerSearchField(f, vm) }
                val matches = Fuzzy.filter(state.parties, f.query, 12) { listOf(it.name, it.phone) }
                // Party ids are used as keys, so they must be unique in the matches or LazyColumn
                // throws. Keys also keep rows stable as the ranking changes with the query.
                items(matches.size, key = { matches[it].id }) { i ->
                    customerSearchResult(matches[i], vm)
                }
            } else {
                item { partyHeader(f) { datePicker = true } }
                item { partySummary(vm, party, totalDue) }
                item { partyActions(f, vm) }
                item { partyModes(f, vm, state) }
                // The TDS row needs both a TDS option and at least one bill to apply it to.
                if (state.tdsOptions.isNotEmpty() && f.bills.isNotEmpty()) {
                    item { partyTds(f, vm, state) }
                }
                item { partyAmount(f, vm) }
                item { partyNotes(state) }

                if (f.bills.isEmpty()) item { noBillsNotice() }
                else item {
                    billsList(f, vm)
                }

                item { partyFooter(f, vm) }
            }
        }

        // Sticky summary + save bar
        if (f.party != null) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(surface)
                    .border(1.dp, border)
                    .padding(horizontal = Dimens.pagePadding, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.rpay_new_balance), color = textSecondary, fontSize = 12.sp)
                    // Negative = advance.
                    val newLabel = if (newOutstanding.signum() < 0)
                        stringResource(R.string.rpay_advance, money(newOutstanding.negate())) else money(newOutstanding)
                    Text(
                        newLabel,
                        color = if (newOutstanding.signum() > 0) danger else success,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                    )
                    // This checks the ticked sum, not the count, so ticking only bills with zero
                    // due still shows the hint.
                    if (settle.signum() == 0 && f.bills.isNotEmpty()) {
                        Text(
                            stringResource(R.string.rpay_none_ticked),
                            color = textTertiary,
                            fontSize = 11.sp,
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
                PrimaryButton(
                    text = stringResource(R.string.save),
                    onClick = vm::save,
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    icon = AppIcons.checkCircle,
                )
            }
        }
    }

    // The picker sits outside the Column so it overlays the whole screen. Closing it only clears
    // the local flag.
    if (datePicker) ToolDatePicker(f.date, onPicked = vm::date, onDismiss = { datePicker = false })
}
