/*
 * Shared composables for the marketing screen: a credit balance card with a buy action, a
 * segmented channel switch, a small label pill, and an editor for a template's fields. FieldsCard
 * walks the template's field keys in order, reads each current value from MarketingUiState and
 * reports each edit upward through onValue(key, value); it holds no field values itself. The phone
 * field is display-only and never calls onValue. Date fields go through DateField, which reuses
 * LockedField as a tap target and keeps only its own dialog-open flag, sending back the picked day
 * as a string made by isoDate.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.SectionHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency

import java.time.LocalDate

/* ════════════════════════════════════════════════════════════════════
   MARKETING PARTS — shared composables for the screen.
   ════════════════════════════════════════════════════════════════════ */

/** Localised label for a template field; unknown keys fall back to the
 *  key with underscores as spaces and the first letter capitalised. */
@Composable
internal fun fieldName(f: String): String =
    fieldLabel(f)?.let { stringResource(it) }
        ?: f.replace('_', ' ').replaceFirstChar { it.uppercaseChar() }

// ── Sections ─────────────────────────────────────────────────────────────

/** Existing SectionHeader with screen-gutter padding. */
@Composable
internal fun SectionTitle(text: String) {
    // The first padding sets the horizontal screen gutter; the second adds the section gap above
    // and a fixed 8dp below.
    SectionHeader(
        text,
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap, bottom = 8.dp),
    )
}

// ── Credits ──────────────────────────────────────────────────────────────

@Composable
internal fun CreditsCard(d: MarketingData, onBuy: () -> Unit) {
    // Shows the credit balance with a buy button, then a line with the per-message rate; this card
    // only forwards the buy tap to onBuy.
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(Dimens.iconContainer)
                    .clip(CircleShape)
                    .background(tealLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    AppIcons.campaign, null,
                    Modifier.size(Dimens.iconSize),
                    tint = primaryTeal,
                )
            }
            Spacer(Modifier.width(12.dp))
            // The weighted column takes whatever width the icon, spacers and buy button leave, so
            // the button keeps its natural width.
            Column(Modifier.weight(1f)) {
                FitText(
                    stringResource(R.string.mk_credits),
                    MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                )
                FitText(
                    IndianCurrency.formatCount(d.credits),
                    MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                    color = textPrimary,
                    minFontSize = 14.sp,
                )
            }
            Spacer(Modifier.width(8.dp))
            SecondaryButton(
                stringResource(R.string.mk_buy),
                onBuy,
                modifier = Modifier.height(Dimens.actionButtonHeight),
                icon = AppIcons.add,
            )
        }
        // Per-message WhatsApp credit rate.
        Spacer(Modifier.height(8.dp))
        // d.waCost is passed as the format argument of the mk_credits_rate string.
        FitText(
            stringResource(R.string.mk_credits_rate, d.waCost),
            MaterialTheme.typography.bodySmall,
            color = textSecondary,
            modifier = Modifier.fillMaxWidth(),
            minFontSize = 9.sp,
        )
    }
}

// ── Channel switch ───────────────────────────────────────────────────────
// Segmented switch built from plain Rows; the first entry carries the
// send icon, the others the WhatsApp icon.

@Composable
internal fun ChannelSwitch(labels: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    // Modifier order matters: clip comes before background so the grey track has rounded corners,
    // and the trailing 4dp padding insets the segments inside the track.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap)
            .clip(RoundedCornerShape(12.dp))
            .background(chipNeutralBg)
            .padding(4.dp),
    ) {
        // Only the segment whose index equals selected is highlighted. If selected matches no
        // index, every segment stays unhighlighted, and an empty list leaves an empty track.
        labels.forEachIndexed { i, raw ->
            val on = i == selected
            // Each segment has weight 1, so all segments share the width equally. Clickable comes
            // after clip so the ripple stays rounded, and before the vertical padding so the
            // padded area is tappable too.
            Row(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (on) primaryTeal else Color.Transparent)
                    .clickable { onSelect(i) }
                    .padding(vertical = 9.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    if (i == 0) AppIcons.send else AppIcons.whatsApp, null,
                    Modifier.size(16.dp),
                    tint = if (on) surface else textSecondary,
                )
                Spacer(Modifier.width(6.dp))
                FitText(
                    raw,
                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = if (on) surface else textSecondary,
                )
            }
        }
    }
}

// ── Template cards ───────────────────────────────────────────────────────

@Composable
internal fun Tag(text: String, fg: Color, bg: Color) {
    // Clip comes before background so the pill's fill is rounded; maxLines = 1 keeps the tag to a
    // single line.
    Box(
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .padding(horizontal = 8.dp, vertical = 3.dp),
    ) {
        Text(
            text, color = fg, fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold, maxLines = 1,
        )
    }
}

// ── Field editor ─────────────────────────────────────────────────────────

/** Editor for the selected template's fields. The phone field is
 *  read-only and shows the shop's phone, with a warning when it is
 *  missing; date fields open a picker, the rest are text inputs. */
@Composable
internal fun FieldsCard(
    state: MarketingUiState,
    t: MkTemplate,
    onValue: (key: String, value: String) -> Unit,
) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        padding = Dimens.cardPadding,
    ) {
        Text(
            stringResource(R.string.mk_fill_details),
            style = MaterialTheme.typography.titleSmall,
            color = textPrimary,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))
        Column(verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
            // Fields appear in the order of t.fields. The phone check comes first in the when, so
            // a "phone" key is always locked even if fieldType would report it as "date".
            for (key in t.fields) {
                // A key with no entry in state.values shows as an empty string.
                val value = state.values[key].orEmpty()
                when {
                    key == "phone" -> {
                        // The phone shown comes from the loaded shop data, not from state.values,
                        // so whatever the user typed for this key is never displayed. If data is
                        // null or the phone is blank, the none_dash string is shown instead.
                        val currentPhone = state.data?.shopPhone.orEmpty()
                        val displayPhone =
                            currentPhone.ifBlank { stringResource(R.string.none_dash) }
                        // The empty onClick makes the phone field inert: tapping it neither edits
                        // nor opens anything.
                        LockedField(
                            value = displayPhone,
                            label = fieldName(key),
                            trailingIcon = null,
                            onClick = {},
                        )
                        // Tests the raw phone rather than displayPhone, because displayPhone is
                        // never blank once the placeholder is substituted.
                        if (currentPhone.isBlank()) {
                            Text(
                                stringResource(R.string.mk_err_phone),
                                style = MaterialTheme.typography.bodySmall,
                                color = warning,
                            )
                        }
                    }
                    // Field types other than "date" and "number" fall through to a plain text
                    // keyboard in the else branch.
                    state.fieldType(key) == "date" -> DateField(
                        value = value,
                        label = fieldName(key),
                        onPick = { onValue(key, it) },
                    )
                    else -> BkTextField(
                        value = value,
                        onValueChange = { onValue(key, it) },
                        label = fieldName(key),
                        keyboardType = when (state.fieldType(key)) {
                            "number" -> KeyboardType.Number
                            else -> KeyboardType.Text
                        },
                        imeAction = ImeAction.Next,
                    )
                }
            }
        }
    }
}

/**
 * Shared read-only field container that acts as a tap target.
 */
@Composable
private fun LockedField(
    value: String,
    label: String,
    trailingIcon: ImageVector?,
    onClick: () -> Unit
) {
    // The overlay Box is declared after the text field, so it draws on top and receives taps
    // across the field's full bounds.
    Box {
        // The no-op onValueChange discards any typed input, so the shown value changes only when
        // the caller passes a new one.
        BkTextField(
            value = value,
            onValueChange = {},
            label = label,
            trailingIcon = trailingIcon?.let { icon ->
                { Icon(icon, null, Modifier.size(20.dp), tint = primaryTeal) }
            },
        )
        // matchParentSize sizes the overlay to the text field without affecting the Box's measured
        // size. indication = null suppresses the ripple, and the remembered interaction source
        // persists across recompositions.
        Box(
            Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
        )
    }
}

/** Read-only date field opening a Material DatePicker on tap. Picks
 *  are stored via isoDate; the field displays them via showDate. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateField(value: String, label: String, onPick: (String) -> Unit) {
    // The only state kept here is whether the dialog is open; the chosen date itself is owned by
    // the caller through value and onPick.
    var pick by remember { mutableStateOf(false) }
    // A blank value is shown as empty rather than passed to showDate.
    LockedField(
        value = if (value.isBlank()) "" else showDate(value),
        label = label,
        trailingIcon = AppIcons.calendar,
        onClick = { pick = true }
    )
    if (pick) {
        // LocalDate.parse expects an ISO yyyy-MM-dd string. A blank or differently formatted value
        // throws, and runCatching falls back to today's date as the preselected day.
        val initial = runCatching { LocalDate.parse(value) }
            .getOrDefault(LocalDate.now())
        // 86_400_000 is the number of milliseconds in a day (24 × 60 × 60 × 1000). For example,
        // epoch day 19800 becomes 19800 × 86_400_000 = 1,710,720,000,000 ms, which is midnight of
        // that day counted from the epoch.
        val state = rememberDatePickerState(
            initialSelectedDateMillis = initial
                .toEpochDay() * 86_400_000L,
        )
        // The date is written back only from the confirm button. Dismissing the dialog or pressing
        // cancel just closes it and leaves the value unchanged.
        DatePickerDialog(
            onDismissRequest = { pick = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let {
                        // Integer division by one day's milliseconds turns the picker's value back
                        // into an epoch day. For example, 1,710,720,000,000 / 86_400_000 = 19800,
                        // which matches the conversion above.
                        val d = LocalDate.ofEpochDay(it / 86_400_000L)
                        // When nothing is selected, selectedDateMillis is null, so onPick is
                        // skipped and the dialog simply closes.
                        onPick(isoDate(d))
                    }
                    pick = false
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { pick = false }) { Text(stringResource(R.string.cancel)) }
            },
        ) { DatePicker(state) }
    }
}
