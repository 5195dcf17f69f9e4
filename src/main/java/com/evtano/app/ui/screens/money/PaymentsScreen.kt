/*
 * Shows the payments screen: PaymentsRoute collects PaymentsViewModel's uiState and draws an
 * IN/OUT filter, a count-and-total line, the payment list and a floating button that hands the
 * current kind to onRecord. Every user action goes back to the view model (setKind, open,
 * askDelete, delete, fetchReceipt and the po* pay-out calls), and the screen redraws from the new
 * state. A separate receipt flow yields a label and file pair, which a LaunchedEffect routes to
 * print, WhatsApp or the share sheet before calling receiptDone. The same state drives three
 * overlays: the opened payment page, the delete dialog and the supplier pay-out sheet.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.PaymentRow
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.EmptyPlaceholder
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.border
import com.evtano.app.utils.Fuzzy
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.export.DocumentActions
import com.evtano.app.utils.export.ReportExport
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The fixed English locale keeps month abbreviations the same whatever the device language; the
 * pattern gives a two-digit day, a three-letter month and a two-digit year.
 */
private val dateFmt = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

/**
 * Converts to Double before formatting, so digits beyond a double's roughly 15 to 16 significant
 * digits are not kept; the true flag is passed straight to IndianCurrency.format.
 */
internal fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble(), true)
/**
 * JvmName gives the extension its own JVM method name, since it and the plain function above would
 * otherwise share the JVM signature money(BigDecimal).
 */
@JvmName("moneyText") internal fun BigDecimal.money() = money(this)

/**
 * The four known codes match case-insensitively; any other value is lowercased and then
 * capitalised, so "NETBANKING" shows as "Netbanking", and an empty mode stays empty.
 */
internal fun modeLabel(m: String) = when (m.uppercase()) {
    "CASH" -> "Cash"; "UPI" -> "UPI"; "CARD" -> "Card"; "BANK" -> "Bank"
    else -> m.lowercase().replaceFirstChar { it.uppercase() }
}

/** Payments — money received from customers ↓in, paid to suppliers ↑out. */
@Composable
fun PaymentsRoute(
    onBack: () -> Unit,
    onRecord: (String) -> Unit,
    viewModel: PaymentsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so updates
    // arrive only while it is visible.
    val s by viewModel.uiState.collectAsStateWithLifecycle()
    TrackLoading("payments-busy", s.busy)

    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(title = stringResource(R.string.payments_title), subtitle = stringResource(R.string.payments_sub), onBack = onBack)

        Row(Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Kind is a plain string and only "IN" or "OUT" is set here; every isIn check below
            // compares against "IN", so any other value renders as outgoing.
            FilterChipPill(stringResource(R.string.payment_in), selected = s.kind == "IN", onClick = { viewModel.setKind("IN") },
                activeColor = primaryTeal, activeBg = chipNeutralBg)
            FilterChipPill(stringResource(R.string.payment_out), selected = s.kind == "OUT", onClick = { viewModel.setKind("OUT") },
                activeColor = primaryTeal, activeBg = chipNeutralBg)
        }

        // Total of the listed payments.
        val total = s.rows.fold(BigDecimal.ZERO) { acc, r -> acc + r.amount }
        // Summing in BigDecimal keeps the total exact until the single Double conversion in money;
        // an empty list gives a count of 0 and a zero total.
        Text(stringResource(R.string.payments_count_total, s.rows.size, money(total)),
            modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp, bottom = 4.dp),
            color = textSecondary, style = MaterialTheme.typography.bodyMedium)

        // weight(1f) gives the list all the height left after header, chips and total, and the Box
        // lets the button float over the list's bottom end.
        Box(Modifier.weight(1f)) {
            // Bottom padding of fabClearance lets the last card scroll clear of the floating
            // button.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.fabClearance)) {
                // The placeholder is an extra list item rather than a separate branch, so the
                // floating button and layout stay the same with no rows.
                if (s.rows.isEmpty()) item { EmptyPlaceholder(title = stringResource(R.string.no_payments)) }

                // Keying by id keeps item state attached to its payment when rows change; ids must
                // be unique within rows, because LazyColumn rejects duplicate keys.
                items(s.rows.size, key = { s.rows[it].id }) { i ->
                    val p = s.rows[i]
                    // Opening only stores the row in state; the PaymentPage overlay below appears
                    // from s.open.
                    PayRowCard(p, isIn = s.kind == "IN", onClick = { viewModel.open(p) })
                }
            }
            // The label and the kind passed to onRecord both follow the selected chip, so
            // recording starts in the same direction as the list.
            ExtendedFab(stringResource(if (s.kind == "IN") R.string.receive_payment_short else R.string.pay_supplier), { onRecord(s.kind) },
                Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding))
        }
    }

    // Receipt opener.
    val receipt by viewModel.receipt.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Restarts whenever the receipt value changes; a null value returns at once, so only a new
    // pair triggers an action.
    LaunchedEffect(receipt) {
        val r = receipt ?: return@LaunchedEffect
        // The label picks the action and f is the file, whose name without extension is passed as
        // the title.
        val (label, f) = r
        if (label == "print") DocumentActions.print(ctx, f, f.nameWithoutExtension)
        else if (label == "whatsapp") {
            // If the WhatsApp helper returns false, the file falls back to the generic share
            // sheet; any label other than print or whatsapp also goes to share.
            if (!DocumentActions.whatsapp(ctx, f, null, f.nameWithoutExtension)) ReportExport.share(ctx, f)
        } else ReportExport.share(ctx, f)
        // Runs after every dispatched receipt, whichever branch handled it.
        viewModel.receiptDone()
    }

    // Arguments are positional: close calls open(null), delete only raises the confirmation, and
    // the last callback sends the chosen action with this payment's id to fetchReceipt, which
    // feeds the receipt effect above.
    s.open?.let { p ->
        PaymentPage(
            p,
            s.kind == "IN",
            { viewModel.open(null) },
            { viewModel.askDelete(true) },
            { a -> viewModel.fetchReceipt(p.id, a) },
        )
    }
    // Deleting takes two steps: the page raises the flag, and only this dialog's confirm button
    // calls delete; dismissing or cancelling just lowers the flag.
    if (s.confirmDelete) {
        AlertDialog(
            onDismissRequest = { viewModel.askDelete(false) },
            confirmButton = { TextButton(onClick = viewModel::delete) { Text(stringResource(R.string.delete)) } },
            dismissButton = { TextButton(onClick = { viewModel.askDelete(false) }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete_payment_title)) },
            text = { Text(stringResource(R.string.delete_payment_body)) },
        )
    }
    // The pay-out sheet is composed only while payOut is non-null, and it takes the supplier list
    // from the same state.
    s.payOut?.let { PayOutSheet(form = it, suppliers = s.suppliers, vm = viewModel) }
}

@Composable
internal fun PayRowCard(row: PaymentRow, isIn: Boolean, onClick: () -> Unit) {
    // clip comes before clickable so the press ripple follows the rounded corners.
    AppCard(
        Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp).clip(RoundedCornerShape(Dimens.cardRadius)).clickable(onClick = onClick),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).clip(CircleShape).background(if (isIn) successLight else dangerLight), Alignment.Center) {
                Icon(if (isIn) AppIcons.receive else AppIcons.send, null, Modifier.size(20.dp), tint = if (isIn) success else danger)
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.partyName, color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold,
                    maxLines = 1)
                // Blank parts are dropped before joining, so a payment with no number shows just
                // date and mode, with no leading separator.
                Text(listOf(row.number, row.date.format(dateFmt), modeLabel(row.mode)).filter { it.isNotBlank() }.joinToString("  ·  "),
                    color = textSecondary, fontSize = 12.sp, maxLines = 1)
            }
            // Sign and colour come only from isIn, not from the amount's own sign.
            Text((if (isIn) "+ " else "- ") + money(row.amount),
                color = if (isIn) success else danger, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Detail sheet for one payment: a heading, a card with amount, mode, date and party, the note when
 * present, and a button that calls onDelete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PaymentSheet(
    row: PaymentRow,
    isIn: Boolean,
    onClose: () -> Unit,
    onDelete: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onClose, containerColor = surface) {
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp).navigationBarsPadding()) {
            // Falls back to the In or Out label when the payment has no number.
            Text(row.number.ifBlank { stringResource(if (isIn) R.string.payment_in else R.string.payment_out) },
                color = textPrimary, style = MaterialTheme.typography.titleLarge)
            Text(row.partyName + "  ·  " + row.date.format(dateFmt), color = textSecondary, style = MaterialTheme.typography.bodySmall)

            Spacer(Modifier.height(10.dp))

            AppCard(padding = Dimens.cardPadding) {
                Line(stringResource(R.string.amount_word), money(row.amount), if (isIn) success else danger)
                Line(stringResource(R.string.payment_mode), modeLabel(row.mode))
                Line(stringResource(R.string.date), row.date.format(dateFmt))
                // The party label follows direction: customer for incoming, supplier for outgoing.
                Line(if (isIn) stringResource(R.string.customer) else stringResource(R.string.supplier),
                    row.partyName)
                if (row.note.isNotBlank()) {
                    Spacer(Modifier.height(6.dp))
                    Text(row.note, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }

            Spacer(Modifier.height(10.dp))
            // Only a delete action here.
            SecondaryButton(stringResource(R.string.delete_bill), onClick = onDelete, modifier = Modifier.fillMaxWidth(), icon = AppIcons.delete)
        }
    }
}

/**
 * Key and value row: the key takes the spare width through weight, so the value keeps its natural
 * width at the right end and a long key wraps instead of pushing it.
 */
@Composable
internal fun Line(k: String, v: String, valueColor: androidx.compose.ui.graphics.Color = textPrimary) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(k, modifier = Modifier.weight(1f), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
        Text(v, color = valueColor, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
    }
}

/** Sheet for a standalone payment to a supplier: searchable picker, then the
 *  supplier's amount due, amount, mode chips, note and save. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PayOutSheet(form: PayOutForm, suppliers: List<Customer>, vm: PaymentsViewModel) {
    // Dismissal goes through closePayOut; the sheet stays on screen only while the route still
    // sees a non-null payOut.
    ModalBottomSheet(onDismissRequest = vm::closePayOut, containerColor = surface) {
        // imePadding together with verticalScroll keeps the amount and note fields reachable above
        // the keyboard.
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
            .navigationBarsPadding().imePadding().verticalScroll(rememberScrollState())) {
            Text(stringResource(R.string.pay_supplier),
                color = textPrimary, style = MaterialTheme.typography.titleLarge)

            Spacer(Modifier.height(8.dp))

            val chosen = form.supplier
            // Two stages share one form: with no supplier the sheet shows only search and results,
            // and once one is picked it shows the payment fields; tapping the chosen row clears
            // the query, then closes and restarts the pay-out, in that order.
            if (chosen == null) {
                SearchField(form.query, vm::poQuery,
                    placeholder = stringResource(R.string.search_supplier), modifier = Modifier.fillMaxWidth())
                // Recomputed on each recomposition from the current query; each supplier's name
                // and phone are offered for matching, with a limit of 8 results.
                val matches = Fuzzy.filter(suppliers, form.query, limit = 8) { listOf(it.name, it.phone) }
                // The 320dp cap gives this inner scroll a bounded height, so it can nest inside
                // the sheet's own vertical scroll.
                Column(Modifier.heightIn(max = 320.dp).verticalScroll(rememberScrollState())) {
                    matches.forEach { c ->
                        Text(c.name, Modifier.fillMaxWidth().clickable { vm.poPick(c) }.padding(vertical = 10.dp),
                            color = textPrimary, style = MaterialTheme.typography.bodyMedium)
                        HorizontalDivider(color = border)
                    }
                    // Shown when Fuzzy returns no match for the query.
                    if (matches.isEmpty()) Text(stringResource(R.string.no_suppliers), Modifier.padding(vertical = 10.dp), color = textSecondary)
                }
            } else {
                // Chosen supplier with its amount due; tapping it goes back to the picker.
                Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(tealLight)
                    .clickable { vm.poQuery(""); vm.closePayOut(); vm.startPayOut() }.padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(chosen.name, color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                        // form.due goes through the same money formatting; the string resource
                        // supplies the words around it.
                        Text(stringResource(R.string.supplier_due_now, money(form.due)), color = textSecondary, fontSize = 12.sp)
                    }
                    Text(stringResource(R.string.change), color = primaryTeal, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                }
                Spacer(Modifier.height(10.dp))
                // The amount stays as the typed text in form.amount; the ₹ prefix is display only.
                BkTextField(form.amount, vm::poAmount, label = stringResource(R.string.amount_word),
                    keyboardType = KeyboardType.Decimal, prefix = "₹")
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Each pair maps a stored mode code to its chip label, using the same codes
                    // that modeLabel names; weight gives the four chips equal width.
                    for ((m, res) in listOf("CASH" to R.string.pay_cash, "UPI" to R.string.pay_upi, "CARD" to R.string.pay_card, "BANK" to R.string.pay_bank)) {
                        Box(Modifier.weight(1f)) {
                            FilterChipPill(label = stringResource(res), selected = form.mode == m, onClick = { vm.poMode(m) },
                                activeColor = primaryTeal, activeBg = chipNeutralBg)
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                BkTextField(form.note, vm::poNote, label = stringResource(R.string.notes_optional))
                Spacer(Modifier.height(6.dp))
                Text(stringResource(R.string.pay_out_hint), color = textSecondary, fontSize = 12.sp)
                Spacer(Modifier.height(10.dp))
                // The button passes no values; poSave works from the form held in the view model.
                PrimaryButton(stringResource(R.string.save_payment), onClick = vm::poSave,
                    modifier = Modifier.height(Dimens.actionButtonHeight), icon = AppIcons.checkCircle)
            }
        }
    }
}
