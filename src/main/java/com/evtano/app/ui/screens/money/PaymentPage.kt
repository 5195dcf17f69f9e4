/*
 * Renders one saved payment as a full-screen dialog with a header and delete button, a scrolling
 * summary of party, amount, number, date and mode, a card showing what the payment settled plus
 * any note, and a pinned row of three receipt actions. The isIn flag switches every accent between
 * the green success colours and the red danger colours. The page holds no state of its own; back,
 * delete and receipt taps all go to the caller through callbacks, and onReceipt is told which
 * channel by a fixed string tag.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.evtano.app.R
import com.evtano.app.data.repository.PaymentRow
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.invoice.IndianCurrency

import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Pattern gives a zero-padded day, an abbreviated month and a four-digit year; Locale.ENGLISH
 * keeps the month abbreviation in English whatever the device locale is.
 */
private val payDay = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/**
 * Full-screen payment view showing every saved detail,
 * with Print / Share / WhatsApp receipt actions.
 */
@Composable
fun PaymentPage(
    r: PaymentRow,
    isIn: Boolean,
    onBack: () -> Unit,
    onDelete: () -> Unit,
    onReceipt: (through: String) -> Unit
) {
    // usePlatformDefaultWidth = false lets the dialog span the whole screen instead of the
    // platform's narrower default, and decorFitsSystemWindows = false lets content draw behind the
    // system bars, which is why the column below adds navigationBarsPadding. Dismissing the dialog
    // calls onBack, the same as the header's back action.
    Dialog(onDismissRequest = onBack, properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)) {
        Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
            EvtaNoHeader(
                subtitle = stringResource(if (isIn) R.string.payment_in else R.string.payment_out),
                title = r.number,
                onBack = onBack,
                showActions = false,
                trailingContent = { IconButton(onClick = onDelete) { Icon(AppIcons.delete, null, tint = danger) } }
            )

            // weight(1f) gives this scrolling column all the height left after the header and the
            // action row, so only the details scroll while the receipt actions stay fixed at the
            // bottom.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(Dimens.pagePadding),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                AppCard(padding = Dimens.cardPaddingLarge) {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        Box(
                            Modifier.size(44.dp).clip(CircleShape).background(if (isIn) successLight else dangerLight),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(AppIcons.checkCircle, null, tint = if (isIn) success else danger, modifier = Modifier.size(26.dp))
                        }
                        Spacer(Modifier.height(8.dp))
                        Text(r.partyName, style = MaterialTheme.typography.titleMedium, color = textPrimary, fontWeight = FontWeight.Bold)
                        // The amount is converted to Double before IndianCurrency formats it with
                        // the currency symbol, and it takes the direction colour.
                        Text(IndianCurrency.format(r.amount.toDouble(), withSymbol = true),
                            fontSize = 28.sp, fontWeight = FontWeight.ExtraBold,
                            color = if (isIn) success else danger)
                        // Blank parts are filtered out before joining, so an empty payment number
                        // leaves only the formatted date, without a stray separator in front.
                        Text(listOf(r.number, r.date.format(payDay)).filter { it.isNotBlank() }.joinToString("  ·  "),
                            style = MaterialTheme.typography.bodyMedium, color = textSecondary)
                        // The raw mode code passes through modeName before it is inserted into the
                        // localized mode label.
                        Text(stringResource(R.string.pp_mode, modeName(r.mode)),
                            style = MaterialTheme.typography.bodyMedium, color = textSecondary)
                    }
                }

                AppCard(padding = Dimens.cardPadding) {
                    Text(stringResource(R.string.pp_settled), style = MaterialTheme.typography.titleSmall,
                        color = textPrimary, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(6.dp))
                    // An empty or whitespace-only allocatedTo falls back to the advance label, so
                    // a payment not tied to anything still shows a line here.
                    Text(r.allocatedTo.ifBlank { stringResource(R.string.pp_advance) },
                        style = MaterialTheme.typography.bodyMedium, color = textPrimary)
                    // The divider, notes label and note text appear only when the note has
                    // non-whitespace content.
                    if (r.note.isNotBlank()) {
                        HorizontalDivider(Modifier.padding(vertical = 8.dp), color = border)
                        Text(stringResource(R.string.notes_optional), style = MaterialTheme.typography.bodySmall, color = textSecondary)
                        Text(r.note, style = MaterialTheme.typography.bodyMedium, color = textPrimary)
                    }
                }
            }

            // Print · Share · WhatsApp receipt actions.
            Row(
                Modifier.fillMaxWidth().background(surface)
                    .padding(horizontal = Dimens.pagePadding, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top
            ) {
                // Equal weights split the row into three same-width tiles. The tags "print",
                // "share" and "whatsapp" are exactly what onReceipt receives, so the caller must
                // match these strings.
                ActionTile(AppIcons.print, stringResource(R.string.pp_print), primaryTeal, Modifier.weight(1f)) { onReceipt("print") }
                ActionTile(AppIcons.share, stringResource(R.string.pp_share), primaryTeal, Modifier.weight(1f)) { onReceipt("share") }
                ActionTile(AppIcons.whatsApp, stringResource(R.string.pp_whatsapp), success, Modifier.weight(1f)) { onReceipt("whatsapp") }
            }
        }
    }
}

/**
 * Tappable tile with an icon above its label. The caller's modifier comes first so its weight
 * applies, and clip comes before background and clickable so both the fill and the touch ripple
 * keep the rounded corners.
 */
@Composable
private fun ActionTile(icon: ImageVector, label: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    Column(
        modifier.clip(RoundedCornerShape(12.dp))
            .background(tealLight).clickable(onClick = onClick).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(icon, null, tint = color, modifier = Modifier.size(22.dp))
        Spacer(Modifier.height(4.dp))
        Text(label, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = textPrimary)
    }
}

/**
 * Maps a stored payment mode to its display label, ignoring case. "BANK" and "BANK_TRANSFER" share
 * one label, and "ONLINE" shows as Net Banking. Any other code is lower-cased and then given a
 * capital first letter, so "WALLET" or "wallet" both become "Wallet", and an empty code stays
 * empty.
 */
private fun modeName(m: String): String = when (m.uppercase()) {
    "CASH" -> "Cash"
    "UPI" -> "UPI"
    "BANK_TRANSFER", "BANK" -> "Bank Transfer"
    "CHEQUE" -> "Cheque"
    "ONLINE" -> "Net Banking"
    "CARD" -> "Card"
    else -> m.lowercase().replaceFirstChar { it.uppercase() }
}
