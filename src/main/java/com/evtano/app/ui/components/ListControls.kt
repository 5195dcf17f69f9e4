/*
 * Provides two list-screen controls: a sort header whose dropdown reports a ListSort choice, and a
 * bottom sheet for editing a DateFilter. The sheet edits a local draft and hands a filter back
 * only through Apply or Clear. While `picking` is non-null, a date dialog is shown, and confirming
 * it writes one end of the custom range into the draft. DateBox shows one end of that range.
 * `epochMillis` turns a LocalDate into start-of-day millis in the system zone, whereas the picker
 * works in UTC millis.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.brandTintMid
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Sort control: title on the left, a dropdown link on the right.
 */
@Composable
fun SortHeader(
    title: String,
    sort: ListSort,
    onSort: (ListSort) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Whether the dropdown is expanded. It is remembered across recompositions and reset to false
    // either by dismissing the menu or by choosing an entry.
    var open by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding, vertical = 0.dp)
            .padding(top = 18.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight takes all leftover width, which pushes the sort link to the right edge of the
        // row.
        Text(
            title,
            style = MaterialTheme.typography.titleLarge,
            color = textPrimary,
            modifier = Modifier.weight(1f),
        )
        // The Box is the anchor for the DropdownMenu, so the menu opens at the sort link rather
        // than at the start of the row.
        Box {
            Row(
                Modifier.clickable { open = true },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Two nested lookups: the current sort's label resource is formatted into the
                // `sort_label` template.
                Text(
                    stringResource(R.string.sort_label, stringResource(sort.label)),
                    color = primaryTeal,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                Icon(
                    AppIcons.DropDown,
                    contentDescription = null,
                    tint = primaryTeal,
                    modifier = Modifier.size(22.dp),
                )
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // Adds one item per ListSort entry in declaration order. An item click closes the
                // menu and then reports the option, even when it equals the current sort.
                ListSort.entries.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(stringResource(option.label))
                        },
                        onClick = {
                            open = false
                            onSort(option)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Filter sheet: presets + custom date range, Clear + Apply.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun DateFilterSheet(
    current: DateFilter,
    onApply: (DateFilter) -> Unit,
    onDismiss: () -> Unit,
) {
    // Seeded from `current` only on first composition, because the remember has no key. Later
    // changes to `current` don't reset an open sheet, and edits stay local until Apply.
    var draft by remember { mutableStateOf(current) }
    // Null means no date dialog is shown. "from" or "to" picks which end of the draft the dialog
    // writes to.
    var picking by remember { mutableStateOf<String?>(null) } // "from" | "to"

    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(bottom = 12.dp)
                .navigationBarsPadding(),
        ) {
            Text(stringResource(R.string.filter_title), style = MaterialTheme.typography.titleLarge, color = textPrimary)
            Text(
                stringResource(R.string.date_range),
                style = MaterialTheme.typography.bodyMedium,
                color = textSecondary,
                modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
            )

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One chip per DatePreset in declaration order. A chip is highlighted when it
                // matches the draft's preset, not the applied filter.
                DatePreset.values().forEach { preset ->
                    val selected = draft.preset == preset
                    Text(
                        stringResource(
                            when (preset) {
                                DatePreset.ALL -> R.string.any_date
                                DatePreset.TODAY -> R.string.today
                                DatePreset.LAST_MONTH -> R.string.filter_last_month
                                DatePreset.WEEK -> R.string.this_week
                                DatePreset.MONTH ->R.string.this_month
                                DatePreset.CUSTOM -> R.string.custom
                            },
                        ),
                        style = MaterialTheme.typography.labelLarge,
                        color = if (selected) surface else textPrimary,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (selected) primaryTeal else brandTintMid)
                            .clickable {
                                // Choosing any preset other than CUSTOM clears from/to. Choosing
                                // CUSTOM keeps whatever range the draft already had, so tapping
                                // Custom again does not lose picked dates.
                                draft = DateFilter(
                                    preset = preset,
                                    from = if (preset == DatePreset.CUSTOM) draft.from else null,
                                    to = if (preset == DatePreset.CUSTOM) draft.to else null,
                                )
                            }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                    )
                }
            }

            // The from/to boxes exist only while the draft is CUSTOM. Switching to another preset
            // hides them, and the click handler has already nulled their values.
            if (draft.preset == DatePreset.CUSTOM) {
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
                    DateBox(stringResource(R.string.from_date), draft.from, { picking = "from" }, Modifier.weight(1f))
                    DateBox(stringResource(R.string.to_date), draft.to, { picking = "to" }, Modifier.weight(1f))
                }
            }

            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Clear skips the draft and applies a default DateFilter() straight away.
                SecondaryButton(
                    stringResource(R.string.clear_filter),
                    onClick = { onApply(DateFilter()) },
                    modifier = Modifier.weight(1f),
                )
                // Apply hands back the draft exactly as edited, including a CUSTOM preset with one
                // or both ends still null.
                PrimaryButton(
                    stringResource(R.string.apply),
                    onClick = { onApply(draft) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                )
            }
        }
    }

    // Declared after the sheet, so the dialog is composed on top of it whenever `picking` is set.
    picking?.let { which ->
        val initial = (if (which == "from") draft.from else draft.to) ?: LocalDate.now()
        // The picker is given UTC-midnight millis. A date N days after the epoch becomes N ×
        // 86,400,000, so the calendar shows the same day in every zone.
        val dp = rememberDatePickerState(
            initialSelectedDateMillis = initial
                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        )
        DatePickerDialog(
            onDismissRequest = { picking = null },
            confirmButton = {
                TextButton({
                    // `selectedDateMillis` can be null. In that case `date` is null, and
                    // confirming clears that end of the range.
                    val millis = dp.selectedDateMillis
                    val date = millis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
                    // `copy` keeps the preset and the other end unchanged. The dialog then closes
                    // by resetting `picking`.
                    draft = if (which == "from") draft.copy(from = date) else draft.copy(to = date)
                    picking = null
                }) { Text(stringResource(R.string.ok)) }
            },
            dismissButton = { TextButton({ picking = null }) { Text(stringResource(R.string.cancel)) } },
        ) { DatePicker(state = dp) }
    }
}

/**
 * The pattern is fixed to English, so month abbreviations don't follow the device locale.
 */
private val dateFmt = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/**
 * A clickable card showing one labelled end of the custom range. An unset value is shown as an em
 * dash, and the click callback opens the matching picker.
 */
@Composable
private fun DateBox(label: String, value: LocalDate?, onClick: () -> Unit, modifier: Modifier) {
    AppCard(modifier, 10.dp, onClick) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = textSecondary)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                value?.format(dateFmt) ?: "—",
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                modifier = Modifier.weight(1f),
            )
            Icon(AppIcons.calendar, null, tint = primaryTeal, modifier = Modifier.size(18.dp))
        }
    }
}

/**
 * Uses midnight in the system default zone, not UTC. Under UTC+2, for example, the result is
 * 7,200,000 ms smaller than the picker's UTC millis for the same date.
 */
fun LocalDate.epochMillis(): Long =
    atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
