/*
 * Shared Compose pieces for the payroll screens: a header action icon, a prev/next stepper card,
 * an initials avatar, an attendance status chip, a date picker dialog and a section title. None of
 * them holds state of its own. Callers pass the current values in and get taps back through
 * callbacks. Avatar and chip colours come from the theme and from `AttStatus`. The date picker
 * turns `LocalDate` values into epoch millis and back at UTC in both directions.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** Header action icon, tinted with the surface colour. */
@Composable
internal fun PrHeaderIcon(icon: ImageVector, label: String, onClick: () -> Unit) {
    // The button fills the full touch-target size, while the icon inside stays at 24dp, so the
    // tappable area is larger than the glyph.
    IconButton(onClick = onClick, modifier = Modifier.size(Dimens.touchTarget)) {
        Icon(
            icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = surface,
        )
    }
}

/**
 * Prev/next stepper card with a single-line label between the arrows. When [onLabel] is set,
 * the label shows a calendar icon and is tappable; [extra] is placed before the next arrow.
 */
@Composable
internal fun StepperBar(
    label: String,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    nextEnabled: Boolean,
    modifier: Modifier = Modifier,
    onLabel: (() -> Unit)? = null,
    extra: (@Composable () -> Unit)? = null,
) {
    AppCard(modifier = modifier, padding = 4.dp) {
        // The click is only added when `onLabel` is given. It is chained after `clip`, so the
        // press ripple follows the rounded corners. It comes before `padding`, so the padded area
        // is tappable too.
        val labelMod = if (onLabel != null) Modifier.clickable(onClick = onLabel) else Modifier
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onPrev, modifier = Modifier.size(40.dp)) {
                Icon(Icons.Rounded.ChevronLeft, null, modifier = Modifier.size(24.dp), tint = primaryTeal)
            }
            // `weight(1f)` gives the label all the width left over after the two 40dp arrows and
            // any `extra`. Long labels therefore have to fit in what remains.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .then(labelMod)
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The calendar icon only appears when the label is tappable, so it hints that
                // tapping opens a picker.
                if (onLabel != null) {
                    Icon(AppIcons.calendar, null, modifier = Modifier.size(18.dp), tint = primaryTeal)
                    Spacer(Modifier.width(6.dp))
                }
                FitText(
                    label,
                    MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    color = textPrimary,
                    modifier = Modifier.weight(1f),
                    minFontSize = 11.sp,
                )
            }
            // `extra` is drawn between the label and the next arrow, so it never pushes the arrows
            // apart beyond the label's weighted space.
            if (extra != null) extra()
            IconButton(
                onClick = onNext,
                modifier = Modifier.size(40.dp),
                enabled = nextEnabled,
            ) {
                // Disabling the button alone would not change a tint that is set by hand, so the
                // arrow also switches to the border colour when `nextEnabled` is false.
                Icon(
                    AppIcons.chevronRight, null, modifier = Modifier.size(24.dp),
                    tint = if (nextEnabled) primaryTeal else border,
                )
            }
        }
    }
}

/** Round avatar with staff initials; falls back to the name's initials, then "?". */
@Composable
internal fun StaffAvatar(initials: String, name: String, size: Dp, unmarked: Boolean = false) {
    // Given initials win. Otherwise the first letters of up to two words of the name are used, and
    // runs of spaces are skipped by the blank filter. For example, "ana  maria lopez" gives "AM"
    // after uppercasing. A blank name gives "", which then becomes "?".
    val text = initials.ifBlank {
        name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1) }
    }.uppercase().ifBlank { "?" }
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(if (unmarked) AttStatus.UnmarkedBg else tealLight),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (unmarked) textTertiary else primaryTeal,
            fontSize = (size.value * 0.36f).sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/** Round, fixed-size attendance status chip; filled with the status tint when selected. */
@Composable
internal fun AttChip(status: AttStatus, selected: Boolean, onClick: () -> Unit, size: Dp = 32.dp) {
    // When selected, the fill and the ring are both the status tint. Otherwise the chip uses the
    // status background with a surface-coloured ring, so the two states differ in fill as well as
    // text colour.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(if (selected) status.tint else status.bg)
            .border(1.dp, if (selected) status.tint else surface, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The text colour inverts against the fill: surface on tint when selected, tint on the
        // pale background otherwise.
        Text(
            text = stringResource(status.short),
            color = if (selected) surface else status.tint,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}

/**
 * Material 3 date picker dialog. The picked millis are converted to/from `LocalDate` at UTC,
 * so the day does not drift with the timezone. Days after [maxDate] are not selectable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PrDatePicker(
    initial: LocalDate,
    onPick: (LocalDate) -> Unit,
    onDismiss: () -> Unit,
    maxDate: LocalDate? = null,
) {
    // `maxDate` is taken as its UTC midnight. The picker checks each day by its UTC-midnight
    // millis, so `<=` keeps `maxDate` itself selectable and rejects the following day. A null
    // `maxDate` leaves every day selectable.
    val maxMillis = maxDate?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
    // The initial selection is read when the remembered state is created. A later change to
    // `initial` alone does not move an existing selection.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = initial.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        selectableDates = object : SelectableDates {
            override fun isSelectableDate(utcTimeMillis: Long) =
                maxMillis == null || utcTimeMillis <= maxMillis
        },
    )
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                state.selectedDateMillis?.let {
                    // Converting back at UTC mirrors the conversion into millis, so the picked day
                    // comes back as the same calendar date whatever the device zone is.
                    onPick(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate())
                } ?: onDismiss()
            }) { Text("OK") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    ) {
        DatePicker(state = state)
    }
}

/** Small bold section header. */
@Composable
internal fun PrSectionTitle(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier is applied first, then the page-side padding, then 16dp above and 6dp
    // below, so titles line up with page content.
    Text(
        text = text,
        modifier = modifier.padding(horizontal = Dimens.pagePadding).padding(top = 16.dp, bottom = 6.dp),
        color = textPrimary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
}
