/*
 * Composables and helpers for a marketing tool screen. They cover an audience picker with
 * per-audience count badges and a free-text numbers field, a card comparing campaign cost with the
 * credit balance, campaign history rows, and a bottom sheet of credit packs. The composables read
 * MarketingUiState, MkCampaign and MkPack and change no state themselves. User actions go out
 * through the callbacks they are given (onAudience, onNumbers, onBuy, onDismiss), so the caller
 * owns all state. statusLook maps a campaign status string to a label and colors, and gstText
 * prints a number without a trailing ".0".
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

// Display format for campaign creation timestamps.
private val WHEN = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)

/**
 * Lays out the audience tiles in a two-column grid followed by a full-width custom tile. The
 * custom tile also reveals a numbers field and a count of the numbers it accepts.
 */
@Composable
fun AudienceBlock(
    state: MarketingUiState,
    onAudience: (String) -> Unit,
    onNumbers: (String) -> Unit,
) {
    // Until data loads, counts is empty, so every badge shows a count of 0 rather than hiding.
    val counts = state.data?.counts ?: emptyMap()
    Column(Modifier.padding(horizontal = Dimens.pagePadding)) {
        Column(verticalArrangement = Arrangement.spacedBy(Dimens.gridGap)) {
            // Audience keys are grouped in pairs, one Row each. With an odd count, the last Row
            // holds one tile whose weight(1f) makes it span the full row.
            AUDIENCES.chunked(2).forEach { pair ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
                    verticalAlignment = Alignment.Top,
                ) {
                    // A key with no label resource falls back to the mk_aud_all text, and a key
                    // missing from counts gets a badge of 0. Selection is a plain string match
                    // against state.audience.
                    pair.forEach { a ->
                        AudienceTile(
                            key = a,
                            name = stringResource(audienceLabel(a) ?: R.string.mk_aud_all),
                            badge = IndianCurrency.formatCount(counts[a] ?: 0),
                            selected = state.audience == a,
                            onClick = { onAudience(a) },
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
            }
            // Custom spans full width.
            AudienceTile(
                key = "custom",
                name = stringResource(R.string.mk_aud_custom),
                badge = null,
                selected = state.audience == "custom",
                onClick = { onAudience("custom") },
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The literal "custom" must match the key passed to onAudience for the custom tile, or the
        // numbers field never appears.
        if (state.audience == "custom") {
            Spacer(Modifier.height(10.dp))
            // The field is multi-line with a minimum height of two field heights, so several
            // numbers can be entered and seen at once. Each edit goes straight to onNumbers.
            BkTextField(
                value = state.numbers,
                onValueChange = onNumbers,
                label = stringResource(R.string.mk_numbers_label),
                placeholder = stringResource(R.string.mk_numbers_hint),
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Default,
                singleLine = false,
                minHeight = Dimens.fieldHeight * 2,
            )
            Spacer(Modifier.height(4.dp))
            // The valid count is recomputed from the current text by validNumbers on every
            // recomposition. It is only informational and does not block anything here.
            Text(
                stringResource(R.string.mk_numbers_valid, validNumbers(state.numbers).size),
                style = MaterialTheme.typography.bodySmall, color = textSecondary,
            )
        }
    }
}

/**
 * Shows nothing until state.data is loaded. The recipient count, unit cost and total cost come
 * from the state, not from data.
 */
@Composable
fun CostCard(state: MarketingUiState) {
    val data = state.data ?: return
    AppCard(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                FitText(stringResource(R.string.mk_cost), MaterialTheme.typography.bodySmall, textSecondary)
                // The cost line and the balance both turn the danger color when state.short is
                // set, and the explanatory error line is added below.
                FitText(
                    stringResource(R.string.mk_cost_line, state.recipients, state.unitCost, state.totalCost),
                    MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    if (state.short) danger else textPrimary,
                    minFontSize = 10.sp,
                )
            }
            Spacer(Modifier.width(8.dp))
            FitText(
                stringResource(R.string.mk_balance, IndianCurrency.formatCount(data.credits)),
                MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                if (state.short) danger else success,
                minFontSize = 9.sp,
            )
        }
        if (state.short) {
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.mk_err_credits),
                style = MaterialTheme.typography.bodySmall, color = danger)
        }

        // SMS campaigns get extra notes. The clock warning appears only when data.inWindow is
        // false, while the DND note is shown for every SMS campaign.
        if (state.isSms) {
            if (!data.inWindow) {
                Spacer(Modifier.height(8.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(warningLight)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Icon(AppIcons.clock, contentDescription = null, tint = warning,
                        modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(stringResource(R.string.mk_window_warning),
                        style = MaterialTheme.typography.bodySmall, color = warning,
                        fontWeight = FontWeight.SemiBold)
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(AppIcons.info, contentDescription = null, tint = textTertiary,
                    modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(4.dp))
                // weight(1f) lets the note take the width left after the icon, so FitText can
                // shrink it down to 9sp instead of pushing the row wider.
                FitText(stringResource(R.string.mk_dnd_note), MaterialTheme.typography.bodySmall,
                    textTertiary, minFontSize = 9.sp, modifier = Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun EmptyHistory() {
    Text(
        stringResource(R.string.mk_history_empty),
        modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp),
        style = MaterialTheme.typography.bodyMedium, color = textTertiary, textAlign = TextAlign.Center,
    )
}

/**
 * Matching ignores case, so "Sent" and "SENT" both map to the sent label. "queued" and "pending"
 * share one label. Any other value, such as "bounced", gets a null label with the info colors, and
 * CampaignRow then shows the raw text capitalized as "Bounced".
 */
private fun statusLook(s: String): StatusLook = when (s.lowercase()) {
    "sent" -> StatusLook(R.string.mk_status_sent, success, successLight)
    "partial" -> StatusLook(R.string.mk_status_partial, warning, warningLight)
    "failed" -> StatusLook(R.string.mk_status_failed, danger, dangerLight)
    "queued", "pending" -> StatusLook(R.string.mk_status_queued, infoBlue, infoBlueLight)
    "sending" -> StatusLook(R.string.mk_status_sending, infoBlue, infoBlueLight)
    else -> StatusLook(null, infoBlue, infoBlueLight)
}

/**
 * One history entry: a channel icon, then template title plus audience and time, then a status tag
 * with the sent/recipients and credits summary.
 */
@Composable
fun CampaignRow(c: MkCampaign) {
    // Only the exact value "wa" gets the WhatsApp icon and green colors. Every other channel value
    // is drawn with the send icon in blue.
    val wa = c.channel == "wa"
    val look = statusLook(c.status)
    // createdAt is parsed as an ISO date-time with offset and shown in the device's time zone
    // using WHEN. If parsing throws, runCatching falls back to showing the raw string unchanged.
    val whenStr = runCatching {
        OffsetDateTime.parse(c.createdAt)
            .atZoneSameInstant(ZoneId.systemDefault()).format(WHEN)
    }.getOrDefault(c.createdAt)
    AppCard(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(vertical = 4.dp),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(Dimens.iconContainerSmall).clip(CircleShape)
                    .background(if (wa) successLight else infoBlueLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    if (wa) AppIcons.whatsApp else AppIcons.send,
                    contentDescription = null,
                    tint = if (wa) success else infoBlue,
                    modifier = Modifier.size(Dimens.iconSizeSmall),
                )
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                FitText(templateTitle(c.template), MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.SemiBold), textPrimary)
                // An audience key without a label resource is shown as its raw key.
                val aud = audienceLabel(c.audience)?.let { stringResource(it) } ?: c.audience
                FitText("$aud · $whenStr", MaterialTheme.typography.bodySmall, textSecondary,
                    minFontSize = 9.sp)
            }
            Spacer(Modifier.width(8.dp))
            Column(horizontalAlignment = Alignment.End) {
                // Unknown statuses fall back to the raw value, capitalized.
                val label = look.label?.let { stringResource(it) }
                    ?: c.status.replaceFirstChar { it.uppercaseChar() }
                Tag(label, look.fg, look.bg)
                Spacer(Modifier.height(4.dp))
                // The sent/recipients and credits strings are joined into one line that is cut
                // with an ellipsis when the column is narrow.
                Text(
                    stringResource(R.string.mk_history_sent, c.sent, c.recipients) + " · " +
                        stringResource(R.string.mk_history_credits, c.credits),
                    style = MaterialTheme.typography.bodySmall, color = textSecondary,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/* ─── packs sheet ────────────────────────────────────────────────────── */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PacksSheet(
    packs: List<MkPack>,
    onDismiss: () -> Unit,
    onBuy: (String) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping
    // half-way.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = surface,
    ) {
        // The navigation bar and keyboard insets are applied before verticalScroll. This shrinks
        // the scrolling area itself, so the last pack can still be scrolled above the system bar
        // or keyboard.
        Column(
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(bottom = 16.dp)
                .navigationBarsPadding()
                .imePadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(stringResource(R.string.mk_buy_title), style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold, color = textPrimary)
            // With no packs, only the title and this message are shown, since the loop below adds
            // nothing.
            if (packs.isEmpty()) {
                Text(stringResource(R.string.mk_no_packs), style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary)
            }
            // Each pack gets its own card, and onBuy is handed through unchanged to
            // PacksSheetPackContent, which decides when to call it.
            packs.forEach { p ->
                AppCard(padding = Dimens.cardPadding) { PacksSheetPackContent(onBuy, p) }
            }
        }
    }
}

/**
 * Whole values drop the decimal part, and other values keep Double's default text: 18.0 gives "18"
 * and 12.5 gives "12.5".
 */
internal fun gstText(g: Double): String = if (g % 1.0 == 0.0) g.toInt().toString() else g.toString()
