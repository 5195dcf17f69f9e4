/*
 * Shared stateless building blocks for the tool screens: a hint box and a caption, chip and
 * segment choosers, a compact text input, and a date field with its picker dialog. Each reports
 * taps and edits through callbacks, so the caller holds the selection, the text and the date.
 * ToolDateBox only reports a tap. Showing ToolDatePicker on that tap, and feeding onPicked back
 * into the box's date, is left to the caller. Dates in the box are formatted with toolsDay.
 */
package com.evtano.app.ui.screens.tools

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSegmented
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Dates on the tools screens read "05 Apr 2025", in English whatever the device language. */
val toolsDay: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/** A light blue note box with an info icon, explaining a tool or a state. */
@Composable
fun ToolHint(text: String, modifier: Modifier = Modifier) {
    // Row aligns its children to the top by default, so the icon stays beside the first line when
    // the text wraps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(infoBlueLight)
            .padding(12.dp),
    ) {
        // The icon has no content description, so screen readers read only the text.
        Icon(AppIcons.info, contentDescription = null, tint = infoBlue, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(10.dp))
        Text(text, color = textSecondary, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Small caption above a tool's input. */
@Composable
fun ToolLabel(text: String) {
    Text(
        text,
        modifier = Modifier.padding(top = 12.dp, bottom = 6.dp),
        color = textSecondary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Single-choice chips, wrapping onto more lines when needed. [selectedIndex] -1 (or any index
 * outside [options]) leaves every chip unselected.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ToolChoiceRow(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    // FlowRow wraps the chips onto new lines when they run out of width, with 8dp gaps both ways.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each chip reports its own index. The row keeps no selection itself, so nothing changes
        // until the caller passes a new selectedIndex.
        options.forEachIndexed { i, option ->
            FilterChipPill(option, i == selectedIndex, onClick = { onSelect(i) })
        }
    }
}

/** Tabs of a tool screen, as a segmented control. */
@Composable
fun ToolSegments(
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is appended after the caller's modifier.
    BkSegmented(labels, selectedIndex, onSelect, modifier.fillMaxWidth())
}

/** A bordered choice that fills the width it is given; teal when [selected]. */
@Composable
fun SelectChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Height is fixed at 40dp. The width comes from modifier, or from the label when modifier sets
    // none.
    val shape = RoundedCornerShape(10.dp)
    // Order matters here. clip comes before background and clickable, so the fill and the ripple
    // stay inside the rounded corners. The border takes the same shape itself.
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .background(if (selected) tealLight else surface)
            .border(if (selected) 1.5.dp else 1.dp, if (selected) primaryTeal else border, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // One line with an ellipsis, so a long label never grows past the fixed 40dp height.
        Text(
            label,
            color = if (selected) primaryTeal else textPrimary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * A compact bordered input. When [readOnly] the text cannot be edited or focused, so a click
 * modifier passed in [modifier] receives the taps.
 */
@Composable
fun ToolInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    placeholder: String = "",
    readOnly: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    val shape = RoundedCornerShape(10.dp)
    Box(
        modifier = modifier
            .height(Dimens.fieldHeight)
            .clip(shape)
            .background(surface)
            .border(1.dp, border, shape),
    ) {
        // enabled is turned off together with readOnly, so the field takes no focus or taps. A
        // clickable in modifier on the outer Box then receives them.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxSize(),
            enabled = !readOnly,
            readOnly = readOnly,
            singleLine = true,
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = textPrimary),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            cursorBrush = SolidColor(primaryTeal),
            decorationBox = { inner ->
                Row(Modifier.fillMaxSize().padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f).padding(end = 8.dp)) {
                        // The placeholder is drawn only while value is empty. It shares this Box
                        // with the inner field, so it sits where typed text will start.
                        if (value.isEmpty()) {
                            Text(placeholder, color = textTertiary, style = MaterialTheme.typography.bodyMedium, maxLines = 1)
                        }
                        inner()
                    }
                    // The optional trailing icon sits to the right of the weighted text area,
                    // outside the 8dp end padding.
                    trailingIcon?.invoke()
                }
            },
        )
    }
}

/** A tappable date field: [label] over the date (a dash when none), with a calendar icon. */
@Composable
fun ToolDateBox(label: String, date: LocalDate?, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // AppCard receives 10dp and onClick positionally, so the whole card is the tap target.
    AppCard(modifier, 10.dp, onClick) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = textSecondary)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f pushes the calendar icon to the right edge. A null date shows a dash.
            Text(
                date?.format(toolsDay) ?: "—",
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                modifier = Modifier.weight(1f),
            )
            Icon(AppIcons.calendar, null, tint = primaryTeal, modifier = Modifier.size(18.dp))
        }
    }
}

/**
 * Date picker dialog opened on [date] (today when null). Apply hands the chosen day to
 * [onPicked] and closes through [onDismiss]; with no day chosen it only closes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolDatePicker(date: LocalDate?, onPicked: (LocalDate) -> Unit, onDismiss: () -> Unit) {
    // The picker works in UTC midnights, so the day is converted in UTC both ways.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = (date ?: LocalDate.now()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
    )
    // selectedDateMillis is null when no day is chosen; then Apply only runs onDismiss.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    state.selectedDateMillis?.let {
                        // Reading the millis back in UTC gives the same calendar day the picker
                        // showed. Converting in a zone behind UTC would land on the previous day.
                        onPicked(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
                    }
                    onDismiss()
                },
                content = ComposableSingletonsToolsCommonKt.`lambda$1077758934`,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsToolsCommonKt.`lambda$1495647636`)
        },
    ) { DatePicker(state = state) }
}
