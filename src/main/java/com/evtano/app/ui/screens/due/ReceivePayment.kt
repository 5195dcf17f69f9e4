/*
 * Records a payment received against a customer's outstanding due, as a bottom sheet with two
 * stages. ReceivePaymentSheet stores no stage of its own: each recomposition looks up
 * form.customerId in dues and shows the pick list when there is no match, or the entry form when
 * there is. The pick stage keeps only customers with a positive due, fuzzy-searches them by name
 * and phone, and reports the tapped id through onPick. The form stage renders amount, mode, note
 * and error from ReceiveForm and sends every edit and the save tap to ReceiveActions, so the
 * caller owns all state.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding

import com.evtano.app.R
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.screens.sale.PaymentMode
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.moneyLarge
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.utils.Fuzzy
import com.evtano.app.invoice.IndianCurrency

import java.math.BigDecimal

/** Modes a received payment can be recorded in — every mode except [PaymentMode.DUE]. */
val RECEIPT_MODES = PaymentMode.entries.filter { it != PaymentMode.DUE }

/**
 * Formats with the currency symbol. The BigDecimal is turned into a Double first, so
 * IndianCurrency works on the nearest double value rather than the exact decimal.
 */
fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble(), withSymbol = true)
/**
 * Same Double conversion as money, but withSymbol is left at IndianCurrency.format's default.
 */
fun moneyShort(v: BigDecimal) = IndianCurrency.format(v.toDouble())
/**
 * Both this extension and money(v) compile to a static method named money that takes one
 * BigDecimal, so the JVM name must differ to avoid a signature clash.
 */
@JvmName("moneyText") fun BigDecimal.money() = money(this)

/**
 * The record-a-received-payment sheet. Opens in one of two stages: **Pick** (a searchable list of
 * everyone who owes) or **Form** (amount, payment mode and an optional note for the picked customer).
 * onPick gets a customer id, and the sheet switches stage only once form.customerId reflects it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReceivePaymentSheet(form: ReceiveForm, dues: List<DueCustomer>, actions: ReceiveActions) {
    ModalBottomSheet(
        onDismissRequest = actions.onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface,
    ) {
        // Looked up again on every recomposition. A null id, or an id missing from dues, falls
        // back to the pick stage. For example, if customerId is "c7" and dues holds c7, the form
        // opens for c7.
        val picked = dues.find { it.customer.id == form.customerId }
        if (picked == null) PickStage(dues, actions.onPick) else FormStage(picked, form, actions)
    }
}

// ── Stage 1: pick who ─────────────────────────────────────────────────────────

@Composable
private fun PickStage(dues: List<DueCustomer>, onPick: (String) -> Unit) {
    val searchFocus = remember { FocusRequester() }
    var search by remember { mutableStateOf("") }
    // Keeps only customers with a due above zero (signum 1), so settled or overpaid customers
    // never appear. The list is recomputed only when the dues list changes.
    val owing = remember(dues) { dues.filter { it.due.signum() > 0 } }
    val rows = remember(search, owing) {
        // Matches the query against both name and phone and returns at most 10 rows. The result is
        // recomputed when the search text or the owing list changes.
        Fuzzy.filter(owing, search, limit = 10) { listOf(it.customer.name, it.customer.phone) }
    }
    // Keyed on Unit, so this runs once each time the pick stage enters composition. It runs after
    // composition, by which point the requester is attached to the search field.
    LaunchedEffect(Unit) { searchFocus.requestFocus() }

    Column(Modifier.fillMaxHeight(0.92f).imePadding()) {
        Text(
            stringResource(R.string.receive_payment),
            Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp),
            color = textPrimary, style = MaterialTheme.typography.titleLarge,
        )
        SearchField(
            search, { search = it }, stringResource(R.string.due_search_hint),
            Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                .focusRequester(searchFocus),
        )
        // Chooses between two messages. With no owing customers at all it shows no_dues_yet, and
        // when customers owe but none match the query it shows no_due_match. For example, with 3
        // owing customers and no hits the user sees no_due_match.
        if (rows.isEmpty()) {
            Text(
                stringResource(if (owing.isEmpty()) R.string.no_dues_yet else R.string.no_due_match),
                Modifier.padding(Dimens.pagePadding),
                color = textSecondary, style = MaterialTheme.typography.bodyMedium,
            )
        }
        LazyColumn(Modifier.navigationBarsPadding()) {
            items(rows.size) { i ->
                val d = rows[i]
                Row(
                    Modifier.fillMaxWidth().clickable { onPick(d.customer.id) }
                        .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        Modifier.size(40.dp).clip(androidx.compose.foundation.shape.CircleShape)
                            .background(warningLight),
                        contentAlignment = Alignment.Center,
                    ) { Icon(AppIcons.profile, null, Modifier.size(22.dp), tint = warning) }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(d.customer.name, color = textPrimary, style = bodyStrong)
                        Text(
                            d.customer.phone.ifBlank { stringResource(R.string.none_dash) },
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Text(money(d.due), color = warning, style = bodyStrong)
                }
                HorizontalDivider(color = border)
            }
        }
    }
}

// ── Stage 2: how much + how paid ──────────────────────────────────────────────

@Composable
private fun FormStage(who: DueCustomer, form: ReceiveForm, actions: ReceiveActions) {
    val amountFocus = remember { FocusRequester() }
    // Keyed on the customer id, so focus moves to the amount field again whenever a different
    // customer is shown.
    LaunchedEffect(who.customer.id) { amountFocus.requestFocus() }

    Column(
        Modifier.padding(horizontal = Dimens.pagePadding).imePadding().navigationBarsPadding(),
    ) {
        Text(
            stringResource(R.string.receive_payment),
            color = textPrimary, style = MaterialTheme.typography.titleLarge,
        )
        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(40.dp).clip(androidx.compose.foundation.shape.CircleShape)
                    .background(warningLight),
                contentAlignment = Alignment.Center,
            ) { Icon(AppIcons.profile, null, Modifier.size(22.dp), tint = warning) }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(who.customer.name, color = textPrimary, style = bodyStrong, maxLines = 1)
                Text(
                    stringResource(R.string.payment_of, money(who.due)),
                    color = textSecondary, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        Spacer(Modifier.height(12.dp))

        // The field shows form.amount as raw text. Typed changes take effect only once the
        // caller's onAmount updates the form and it recomposes, and parsing happens elsewhere.
        BkTextField(
            value = form.amount, onValueChange = actions.onAmount,
            label = stringResource(R.string.amount_received),
            prefix = stringResource(R.string.rupee_sign),
            keyboardType = KeyboardType.Decimal,
            textStyle = moneyLarge.copy(color = primaryTeal),
            modifier = Modifier.focusRequester(amountFocus),
        )
        // Appears only while form.error is non-null, directly under the amount field.
        form.error?.let {
            Text(it, Modifier.padding(start = 4.dp, top = 4.dp), color = danger,
                style = MaterialTheme.typography.bodySmall)
        }

        Spacer(Modifier.height(10.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top) {
            // One equal-width chip per receipt mode. Selection is derived from form.mode, and
            // RECEIPT_MODES leaves out DUE, so if form.mode is DUE no chip is highlighted.
            RECEIPT_MODES.forEach { mode ->
                val selected = mode == form.mode
                Surface(
                    onClick = { actions.onMode(mode) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    color = if (selected) primaryTeal else tealLight,
                ) {
                    Text(
                        stringResource(mode.label),
                        modifier = Modifier.padding(vertical = 10.dp),
                        color = if (selected) surface else primaryTeal,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }

        Spacer(Modifier.height(10.dp))
        BkTextField(
            value = form.note, onValueChange = actions.onNote,
            label = stringResource(R.string.payment_note_hint),
            imeAction = ImeAction.Done,
        )

        Spacer(Modifier.height(12.dp))
        // Hands the save to the caller with no checks here. The button is 4.dp taller than the
        // standard action height.
        PrimaryButton(
            text = stringResource(R.string.save_payment),
            onClick = actions.onSave,
            modifier = Modifier.height(Dimens.actionButtonHeight + 4.dp),
            icon = AppIcons.checkCircle,
        )
        Spacer(Modifier.height(10.dp))
    }
}
