/*
 * Shows a bill's header as a compact tappable card and as a bottom sheet for editing it.
 * BillHeaderCard formats a BillHeaderInfo into a number line, a date line with an optional due or
 * valid-till note, and a reference and place-of-supply line; tapping it calls onEdit.
 * BillHeaderSheet never changes h itself: each edit is reported through a BillHeaderActions
 * callback, and the screen only reflects the change once the caller passes in an updated h. The
 * sheet keeps only local UI state: a draft bill number, the dropdown's open flag, and two flags
 * that open DateDialog for the bill date or the due date.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.IndianStates
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * The pattern gives a two-digit day, a short month name and a four-digit year; Locale.ENGLISH
 * keeps the month abbreviation the same whatever the device language is.
 */
private val longDay = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/** Preset day offsets from the bill date. */
private val DUE_DAYS = listOf(0L, 7L, 15L, 30L, 45L)

/**
 * The header strip of a bill: its number, the date with an optional due or
 * valid-till note, and the reference and place of supply. Tapping calls [onEdit].
 */
@Composable
fun BillHeaderCard(h: BillHeaderInfo, onEdit: () -> Unit) {
    AppCard(padding = Dimens.cardPadding, onClick = onEdit) {
        Row(verticalAlignment = Alignment.Top) {
            // The weight lets this column take all remaining width, which keeps the edit chip
            // pinned to the right edge.
            Column(Modifier.weight(1f)) {
                Text(
                    "${stringResource(h.numberLabel)} ${h.number}",
                    color = primaryTeal,
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp,
                )
                // One line: the date, then the due or valid-till note.
                val due = h.due
                // With no due date there is no note. A valid-till date is shown as an absolute
                // date. Otherwise it shows a day count, for example a bill date with a due date 7
                // days later gives the due-in string with 7.
                val extra = when {
                    due == null -> null
                    h.dueIsValidTill -> stringResource(R.string.bh_valid_till, due.format(longDay))
                    else -> {
                        // This counts whole days from the bill date to the due date, and the
                        // result is negative when the due date is earlier; the next line shows
                        // both zero and negative counts as due today.
                        val days = ChronoUnit.DAYS.between(h.date, due)
                        if (days <= 0) stringResource(R.string.bh_due_today)
                        else stringResource(R.string.bh_due_in, days)
                    }
                }
                // The separator and note are appended only when extra is not null, so a bill with
                // no due date shows just its date.
                Text(
                    h.date.format(longDay) + (extra?.let { " · $it" } ?: ""),
                    color = textPrimary,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 2.dp),
                )
                // "Ref: <number> · <state of supply>" on one line.
                val refPart = h.reference?.takeIf { it.isNotBlank() }
                    ?.let { "${stringResource(h.referenceLabel)}: $it" }
                // Looks up the state name for the code, and shows the raw code when the lookup
                // finds nothing.
                val posPart = h.posCode?.let { IndianStates.byCode(it)?.name ?: it }
                // The takeIf skips the whole Text when there is neither a usable reference nor a
                // place of supply, so no empty line takes up space.
                listOfNotNull(refPart, posPart).takeIf { it.isNotEmpty() }?.let {
                    Text(
                        it.joinToString(" · "),
                        color = textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }
            }
            // Edit chip; the whole card is tappable as well.
            Text(
                stringResource(R.string.ip_edit),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .border(1.dp, border, RoundedCornerShape(50))
                    .clickable(onClick = onEdit)
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = primaryTeal,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * This opt-in is required because ModalBottomSheet and ExposedDropdownMenuBox are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillHeaderSheet(h: BillHeaderInfo, a: BillHeaderActions, onDismiss: () -> Unit) {
    // These flags open the date dialogs, which are composed after the sheet rather than inside its
    // content.
    var showDate by remember { mutableStateOf(false) }
    var showDue by remember { mutableStateOf(false) }
    // skipPartiallyExpanded makes the sheet open fully expanded instead of stopping at half
    // height.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                stringResource(R.string.ip_sheet_title),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = textPrimary,
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            )

            // Keying remember on h.number resets the draft whenever the caller supplies a new
            // number, which discards any unsaved typing.
            var numberDraft by remember(h.number) { mutableStateOf(h.number) }
            OutlinedTextField(
                value = numberDraft,
                onValueChange = { numberDraft = it },
                label = { Text(stringResource(h.numberLabel)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                modifier = Modifier.fillMaxWidth(),
            )
            // The button stays disabled while the trimmed draft equals the current number, so an
            // edit that only adds surrounding spaces cannot be saved.
            Button(
                onClick = { a.onNumber(numberDraft) },
                enabled = numberDraft.trim() != h.number,
                colors = ButtonDefaults.buttonColors(containerColor = primaryTeal),
                modifier = Modifier.fillMaxWidth().height(46.dp),
            ) { Text(stringResource(R.string.ip_save_number), color = Color.White) }

            // Bill date.
            ToolBoxLabel(
                stringResource(h.dateLabel),
                h.date.format(longDay),
            ) { showDate = true }

            // Due or valid-till date.
            val due = h.due
            // The due row and presets appear only when a due date already exists; the sheet offers
            // no way to add one.
            if (due != null) {
                ToolBoxLabel(
                    stringResource(if (h.dueIsValidTill) R.string.bh_valid_till else R.string.due_date),
                    due.format(longDay),
                ) { showDue = true }
                // Day offsets from the bill date.
                if (!h.dueIsValidTill) {
                    // Horizontal scrolling keeps all five preset chips reachable on narrow
                    // screens.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .horizontalScroll(rememberScrollState()),
                    ) {
                        // Each chip targets the bill date plus d days and is selected only on an
                        // exact match, so a due date 15 days after the bill date highlights the 15
                        // chip. A date picked in the dialog that matches no preset leaves every
                        // chip unselected.
                        DUE_DAYS.forEach { d ->
                            val target = h.date.plusDays(d)
                            FilterChip(
                                selected = due == target,
                                onClick = { a.onDue(target) },
                                label = { Text("$d Day") },
                            )
                        }
                    }
                }
            }

            // The reference box appears whenever a reference is non-null, even a blank one,
            // whereas the card hides blank references.
            h.reference?.let { ref ->
                ToolBoxLabel(stringResource(h.referenceLabel), ref) { }
            }

            // Place of supply, picked by state name.
            val posCode = h.posCode
            if (posCode != null) {
                // This state is remembered inside the if, so the menu's open flag is dropped
                // whenever posCode becomes null.
                var stateOpen by remember { mutableStateOf(false) }
                // Uses the same fallback as the card: the state name when the code is known,
                // otherwise the raw code.
                val posName = IndianStates.byCode(posCode)?.name ?: posCode
                ExposedDropdownMenuBox(
                    expanded = stateOpen,
                    onExpandedChange = { stateOpen = it },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The field is read-only with a no-op onValueChange, so it only displays the
                    // current state and anchors the menu; PrimaryNotEditable lets a tap on it
                    // toggle the menu.
                    OutlinedTextField(
                        value = posName,
                        onValueChange = {},
                        readOnly = true,
                        singleLine = true,
                        label = { Text(stringResource(R.string.gst_place_of_supply)) },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = stateOpen) },
                        colors = ExposedDropdownMenuDefaults.outlinedTextFieldColors(),
                        modifier = Modifier
                            .menuAnchor(MenuAnchorType.PrimaryNotEditable)
                            .fillMaxWidth(),
                    )
                    // ExposedDropdownMenu comes from the box's scope, so it is only available
                    // inside ExposedDropdownMenuBox.
                    ExposedDropdownMenu(expanded = stateOpen, onDismissRequest = { stateOpen = false }) {
                        // Lists every known state; picking one sends its code to onPos and closes
                        // the menu.
                        IndianStates.all.forEach { state ->
                            DropdownMenuItem(
                                text = { Text(state.name) },
                                onClick = {
                                    a.onPos(state.code)
                                    stateOpen = false
                                },
                            )
                        }
                    }
                }
            }
        }
    }
    if (showDate) {
        DateDialog(
            h.date,
            {
                // The new date is passed up first, and then the flag is cleared so the dialog
                // closes.
                a.onDate(it)
                showDate = false
            },
            { showDate = false },
        )
    }
    if (showDue) {
        // h.due is read again here because the due date may have been removed since the flag was
        // set; if it is null, no dialog is composed.
        val due = h.due
        if (due != null) {
            DateDialog(
                due,
                { d ->
                    a.onDue(d)
                    showDue = false
                },
                { showDue = false },
            )
        }
    }
}

/** A labelled, tappable value box. */
@Composable
private fun ToolBoxLabel(label: String, value: String, onClick: () -> Unit) {
    // A compact card showing a small secondary-colour label above the value, and the whole card is
    // tappable.
    AppCard(padding = 10.dp, onClick = onClick) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall)
        Text(value, color = textPrimary, style = MaterialTheme.typography.titleSmall)
    }
}
