/*
 * Draws the money section of a sale bill from values passed in on each composition and sends every
 * edit back through callbacks, mostly BillMoneyActions methods keyed by a charge or payment row
 * id, so the screen only changes once the caller supplies new lists. Charge rows and payment rows
 * each anchor a DropdownMenu to a Pill, keep the menu's open flag in remembered local state, and
 * close it from the menu item right after the action fires. ReceivedCard works out the amount
 * received and the balance from the rows and the grand total each time instead of storing them.
 * ProfitSheet takes purchase costs from profit rows and tax totals from a GstInvoiceResult, and
 * small private helpers keep checkbox, header, cell and summary styling uniform.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

import java.math.BigDecimal
import java.util.Locale

// Money part of the bill: additional charges with per-charge GST, the round-off toggle, the
// received / split-payment card with balance, the bottom action bar, the terms card and the
// cost-calc (profit) bottom sheet.

@Composable
fun ChargesEditor(charges: List<BillCharge>, billRates: List<BigDecimal>, actions: BillMoneyActions) {
    // One row per charge, and each edit is routed by the charge id, not by list position. The
    // amount stays the raw typed string, so partial input such as "12." is kept and this
    // composable never parses it.
    charges.forEach { c ->
        Row(
            Modifier.fillMaxWidth().padding(bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BkTextField(c.name, { actions.chargeName(c.id, it) }, "", modifier = Modifier.weight(1.3f), placeholder = stringResource(R.string.charge_name))
            BkTextField(c.amount, { actions.chargeAmount(c.id, it) }, "", modifier = Modifier.weight(0.9f), placeholder = "0", keyboardType = KeyboardType.Decimal, prefix = "₹")
            // The menu's open flag is local UI state, so it never reaches the actions; it is
            // cleared on dismiss or by the menu once a rate is chosen.
            var open by remember { mutableStateOf(false) }
            Box(Modifier.weight(0.8f)) {
                // A null gstRate means the charge is untaxed and shows the no-tax label. Any other
                // rate is formatted by rateText inside a "GST …%" label.
                Pill(c.gstRate?.let { "GST ${rateText(it)}%" } ?: stringResource(R.string.no_tax), { open = true })
                DropdownMenu(open, onDismissRequest = { open = false }) {
                    // The setter is passed down so choosing a rate also closes this menu.
                    ChargeRateMenu(actions, c, billRates, { open = it })
                }
            }
            Icon(AppIcons.delete, stringResource(R.string.remove), Modifier.size(22.dp).clickable { actions.removeCharge(c.id) }, tint = danger)
        }
    }
    // Only the label depends on whether any charge exists; both labels call addCharge.
    LinkText("+ ${stringResource(if (charges.isEmpty()) R.string.add_additional_charges else R.string.add_another_charge)}", actions.addCharge)
}

/**
 * Only positive round-off amounts get an explicit "+" prefix; zero and negative values appear
 * exactly as money() formats them.
 */
@Composable
fun RoundOffRow(on: Boolean, amount: BigDecimal, onToggle: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onToggle(!on) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The row's click passes !on while the checkbox passes its own new value, so both reach
        // the same onToggle with the intended state.
        SmallCheck(on) { onToggle(it) }
        Text(stringResource(R.string.auto_round_off), Modifier.weight(1f), color = textPrimary, style = MaterialTheme.typography.bodyMedium)
        Text((if (amount.signum() > 0) "+" else "") + money(amount), color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
    }
}

/**
 * When fullyPaid, the last row is forced to cover whatever the earlier rows leave unpaid. Example:
 * grand total 1000 with rows 300 and 200 gives priorPaid 300, effective 700 and total 1000, so the
 * balance is 0. Without fullyPaid the total is just the sum of all rows, and the balance then
 * comes out as 1000 − 500 = 500.
 */
@Composable
fun ReceivedCard(rows: List<PayRow>, fullyPaid: Boolean, grandTotal: BigDecimal, actions: BillMoneyActions, titleRes: Int = R.string.total_amount_received) {
    // Sums every row except the last; with one row or none this is zero.
    val priorPaid = rows.dropLast(1).fold(BigDecimal.ZERO) { a, r -> a + r.value }
    // Floored at zero so the last row never shows a negative amount. If earlier rows already total
    // 1200 against 1000, effective is 0, total is 1200 and the balance is −200.
    val effective = (grandTotal - priorPaid).max(BigDecimal.ZERO)
    val total = if (fullyPaid) priorPaid + effective else rows.fold(BigDecimal.ZERO) { a, r -> a + r.value }
    AppCard(padding = Dimens.cardPadding) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(stringResource(titleRes), Modifier.weight(1f), color = textPrimary, style = bodyStrong)
            // The label area toggles as well, which gives the compact checkbox a larger tap area.
            Row(Modifier.clickable { actions.setFullyPaid(!fullyPaid) }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                SmallCheck(fullyPaid) { actions.setFullyPaid(it) }
                Text(stringResource(R.string.mark_fully_paid), color = textPrimary, fontSize = 13.sp)
            }
        }
        Spacer(Modifier.height(6.dp))
        rows.forEachIndexed { index, p ->
            Row(Modifier.fillMaxWidth().padding(bottom = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // While fully paid, the last field shows the computed amount instead of the typed
                // text. stripTrailingZeros().toPlainString() turns 700.00 into "700" and avoids
                // exponent forms such as 7E+2. Typing still calls payAmount.
                val valueText = if (fullyPaid && index == rows.lastIndex) effective.stripTrailingZeros().toPlainString() else p.amount
                BkTextField(valueText, { actions.payAmount(p.id, it) }, "", modifier = Modifier.weight(1.2f), placeholder = stringResource(R.string.amount_word), keyboardType = KeyboardType.Decimal, prefix = "₹")
                var open by remember { mutableStateOf(false) }
                Box(Modifier.weight(0.8f)) {
                    Pill(stringResource(p.mode.label), { open = true })
                    DropdownMenu(open, onDismissRequest = { open = false }) {
                        PayModeMenu(actions, p, { open = it })
                    }
                }
                // The delete icon appears only with two or more rows, so the UI cannot remove the
                // last payment row.
                if (rows.size > 1) {
                    Icon(AppIcons.delete, stringResource(R.string.remove), Modifier.size(22.dp).clickable { actions.removePayRow(p.id) }, tint = danger)
                }
            }
        }
        LinkText("+ ${stringResource(R.string.split_payment)}", actions.addPayRow)
        Spacer(Modifier.height(4.dp))
        // A negative balance means change is owed: it gets the return-to-customer label and
        // success colour. A positive balance is still due and shows in danger colour, and zero is
        // neutral; the amount is always shown as its absolute value.
        val balance = grandTotal - total
        Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(if (balance.signum() < 0) R.string.return_to_customer else R.string.balance_amount), Modifier.weight(1f), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            Text(
                money(balance.abs()),
                color = when { balance.signum() < 0 -> success; balance.signum() > 0 -> danger; else -> textPrimary },
                style = bodyStrong,
            )
        }
    }
}

// Tappable bordered dropdown trigger. The caller anchors a DropdownMenu to it.
@Composable
private fun Pill(text: String, onClick: () -> Unit) {
    // The height matches Dimens.fieldHeight so the pill lines up with the text fields beside it.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().height(Dimens.fieldHeight),
        shape = RoundedCornerShape(10.dp),
        border = BorderStroke(1.5.dp, border),
    ) {
        Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // FitText shrinks long labels down to 9sp instead of wrapping, keeping the fixed
            // height.
            FitText(text, MaterialTheme.typography.bodyMedium, textPrimary, Modifier.weight(1f), minFontSize = 9.sp)
            Icon(AppIcons.chevronDown, null, Modifier.size(16.dp), tint = textSecondary)
        }
    }
}

// Teal clickable link text.
@Composable
fun LinkText(text: String, onClick: () -> Unit) {
    // clip comes before clickable so the ripple follows the rounded shape, and padding comes after
    // it so the padded area is also tappable.
    Text(
        text,
        Modifier.clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(horizontal = 2.dp, vertical = 4.dp),
        color = primaryTeal, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
    )
}

// Compact teal checkbox without the minimum touch-target padding, followed by a small gap.
@Composable
private fun SmallCheck(on: Boolean, onToggle: (Boolean) -> Unit) {
    // A 0.dp minimum size keeps the checkbox at 24dp so it does not enlarge the rows; the
    // clickable rows around it supply the wider touch area.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 0.dp) {
        Checkbox(on, onToggle, modifier = Modifier.padding(end = 6.dp).size(24.dp), colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
    }
    Spacer(Modifier.width(2.dp))
}

// Outlined teal button with 6dp horizontal padding; the label shrinks from 15sp down to 10sp to fit.
@Composable
fun BarOutlined(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The height comes from Dimens.actionButtonHeight and the corner radius from
    // Dimens.cardRadius, so it matches the cards and the action bar.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(Dimens.actionButtonHeight),
        shape = RoundedCornerShape(Dimens.cardRadius),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = primaryTeal),
        border = BorderStroke(1.5.dp, primaryTeal),
        contentPadding = PaddingValues(horizontal = 6.dp),
    ) {
        FitText(text, TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold), primaryTeal, minFontSize = 10.sp)
    }
}

// Bottom action bar: an optional light teal secondary slot (omitted when null) beside a solid
// teal primary, sharing the full width.
@Composable
fun SplitActionBar(primary: String, onPrimary: () -> Unit, secondary: String? = null, onSecondary: () -> Unit = {}) {
    // Both slots have weight 1, so with a secondary label each takes half the width and without
    // one the primary alone fills the row.
    Row(Modifier.fillMaxWidth().height(56.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if (secondary != null) {
            // Primary and secondary share size and font, and differ only in colours and which
            // callback they call.
            Box(Modifier.weight(1f).fillMaxHeight().background(tealLight).clickable(onClick = onSecondary), contentAlignment = Alignment.Center) {
                FitText(secondary, TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold), primaryTeal, minFontSize = 11.sp)
            }
        }
        Box(Modifier.weight(1f).fillMaxHeight().background(primaryTeal).clickable(onClick = onPrimary), contentAlignment = Alignment.Center) {
            FitText(primary, TextStyle(fontSize = 17.sp, fontWeight = FontWeight.Bold), surface, minFontSize = 11.sp)
        }
    }
}

/**
 * accepted only controls visibility. If it is false, a link asks to show the card; the delete icon
 * calls onShow(false) and does not clear the terms text.
 */
@Composable
fun TermsCard(terms: String, accepted: Boolean, onChange: (String) -> Unit, onShow: (Boolean) -> Unit) {
    if (!accepted) {
        LinkText("+ ${stringResource(R.string.tx_add_terms)}") { onShow(true) }
        // The early return skips the card entirely, so no text field is composed while the terms
        // are hidden.
        return
    }
    AppCard(padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text(stringResource(R.string.tx_terms_conditions), Modifier.weight(1f), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            Icon(AppIcons.delete, stringResource(R.string.remove), Modifier.size(20.dp).clip(RoundedCornerShape(6.dp)).clickable { onShow(false) }, tint = textSecondary)
        }
        Spacer(Modifier.height(6.dp))
        // Multi-line with a 72dp minimum height, so several terms lines fit without scrolling a
        // single line.
        BkTextField(terms, onChange, "", placeholder = stringResource(R.string.tx_terms_conditions), singleLine = false, minHeight = 72.dp)
    }
}

/**
 * Profit is the grand total minus the summed purchase costs minus all four tax parts. Example:
 * grand total 1180, costs 700, cgst 90 and sgst 90 give tax 180 and profit 1180 − 700 − 180 = 300.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfitSheet(rows: List<NewSaleViewModel.ProfitRow>, result: GstInvoiceResult, onDismiss: () -> Unit) {
    val totalCost = rows.fold(BigDecimal.ZERO) { a, r -> a + r.cost }
    // Every component is added regardless of which ones apply, so any component that does not
    // apply must be zero in the result to avoid double counting.
    val totalTax = result.cgst + result.sgst + result.igst + result.cess
    val profit = result.grandTotal - totalCost - totalTax
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp).navBars()) {
            Text(stringResource(R.string.tx_cost_calc), color = textPrimary, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // Weights here match the data rows below (1.5, 0.6, 0.9, 0.9), so headers stay
                // above their columns.
                Head(stringResource(R.string.item_name), Modifier.weight(1.5f), start = true)
                Head(stringResource(R.string.qty_short), Modifier.weight(0.6f))
                Head(stringResource(R.string.tx_p_price), Modifier.weight(0.9f))
                Head(stringResource(R.string.tx_total_cost), Modifier.weight(0.9f))
            }
            HorizontalDivider(color = border)
            rows.forEach { r ->
                Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(r.name, Modifier.weight(1.5f), color = textPrimary, fontSize = 13.sp, maxLines = 2)
                    Cell(rateText(r.qty), Modifier.weight(0.6f))
                    Cell(money(r.purchase), Modifier.weight(0.9f))
                    // span only bolds the per-row total cost; it does not span columns.
                    Cell(money(r.cost), Modifier.weight(0.9f), span = true)
                }
            }
            HorizontalDivider(color = border)
            Spacer(Modifier.height(6.dp))
            SumRow(stringResource(R.string.tx_sale_amount), money(result.grandTotal))
            SumRow(stringResource(R.string.tx_total_cost), money(totalCost))
            SumRow(stringResource(R.string.tx_tax_payable), money(totalTax))
            Spacer(Modifier.height(4.dp))
            Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.tx_profit), Modifier.weight(1f), color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                // Zero counts as profit and shows "+ " in success colour; a loss shows "- " with
                // the absolute value in danger colour.
                Text((if (profit.signum() >= 0) "+ " else "- ") + money(profit.abs()), color = if (profit.signum() >= 0) success else danger, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.tx_profit_note), color = textSecondary, fontSize = 12.sp)
        }
    }
}

/**
 * Adds system navigation bar padding so the sheet's last lines are not hidden behind it.
 */
private fun Modifier.navBars() = this.then(Modifier.navigationBarsPadding())
/**
 * Locale.ROOT keeps uppercasing independent of the device locale, such as Turkish dotted i. Only
 * the first column is start-aligned; numeric headers align to the end like Cell.
 */
@Composable private fun Head(text: String, modifier: Modifier, start: Boolean = false) = Text(text.uppercase(Locale.ROOT), modifier, color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, textAlign = if (start) TextAlign.Start else TextAlign.End, maxLines = 1)
/**
 * All cells are end-aligned and single-line so figures line up under their headers.
 */
@Composable private fun Cell(text: String, modifier: Modifier, span: Boolean = false) = Text(text, modifier, color = textPrimary, fontSize = 13.sp, fontWeight = if (span) FontWeight.SemiBold else FontWeight.Normal, textAlign = TextAlign.End, maxLines = 1)
/**
 * Label on the left taking the free width, value on the right; used for the sale, cost and tax
 * lines.
 */
@Composable private fun SumRow(text: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(text, Modifier.weight(1f), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
        Text(value, color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
    }
}

/** The GST choices of one charge: no tax, or one of the rates the bill's items carry. */
@Composable
private fun ChargeRateMenu(actions: BillMoneyActions, c: BillCharge, billRates: List<BigDecimal>, setOpen: (Boolean) -> Unit) {
    // Choosing no tax sends null, the same value the Pill reads as untaxed. Only rates in
    // billRates are offered, so a charge's current rate not in that list shows on the pill but
    // cannot be picked again.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.no_tax)) },
        onClick = { actions.chargeTax(c.id, null); setOpen(false) },
    )
    billRates.forEach { rate ->
        DropdownMenuItem(
            text = { Text("GST ${rateText(rate)}%") },
            onClick = { actions.chargeTax(c.id, rate); setOpen(false) },
        )
    }
}

/** The tender modes of one payment row; Due is not a way of paying, so it is left out. */
@Composable
private fun PayModeMenu(actions: BillMoneyActions, p: PayRow, setOpen: (Boolean) -> Unit) {
    // Modes appear in enum declaration order minus DUE, and the row's current mode is highlighted
    // in teal. Picking a mode sends it by row id and closes the menu.
    PaymentMode.entries.filter { it != PaymentMode.DUE }.forEach { mode ->
        DropdownMenuItem(
            text = { Text(stringResource(mode.label), color = if (mode == p.mode) primaryTeal else textPrimary) },
            onClick = { actions.payMode(p.id, mode); setOpen(false) },
        )
    }
}
