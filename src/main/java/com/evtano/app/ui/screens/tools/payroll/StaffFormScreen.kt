/*
 * Renders the add and edit form for one staff member's payroll record and sends every edit to
 * StaffFormViewModel. StaffFormRoute collects the view model's state, reports the load and save
 * flags to TrackLoading, returns via onBack once the state reports saved, and shows PrDatePicker
 * while pickingDate is set. StaffFormScreen reads that state and shows either a retry message or a
 * scrolling form with a save bar pinned below it. Each input passes its new value to a matching
 * view model method and shows only what comes back in state, so data flows out as events and back
 * in as state. The small private helpers keep spacing, labels, errors and chip styling the same
 * across the cards.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

import java.time.LocalDate

/**
 * Staff member setup. Used for both Add and Edit. Captures the payroll rules —
 * salary type, amount, weekly off days, overtime and the opening balance.
 *
 * The joining date is chosen in a [PrDatePicker] opened from a tappable field.
 */
@Composable
fun StaffFormRoute(
    onBack: () -> Unit,
    model: StaffFormViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes this route.
    val state by model.state.collectAsStateWithLifecycle()
    // Loading and saving use separate keys, so each flag is tracked on its own and one does not
    // clear the other.
    TrackLoading("staff-form-load", state.loading)
    TrackLoading("staff-form-save", state.saving)
    // The effect restarts whenever saved changes, and the check skips the first run where saved is
    // false, so onBack fires only when saved turns true.
    LaunchedEffect(state.saved) { if (state.saved) onBack() }

    // The form is composed before the picker, so the picker comes later in this route's
    // composition.
    StaffFormScreen(state, model, onBack)

    if (state.pickingDate) {
        // When no joining date is set yet, the picker opens on today's date. A picked date goes to
        // joiningDate, and dismissing clears pickingDate through pickDate(false).
        PrDatePicker(
            initial = state.joiningDate ?: LocalDate.now(),
            onPick = model::joiningDate,
            onDismiss = { model.pickDate(false) },
        )
    }
}

/**
 * Takes the view model itself and binds its methods directly as field callbacks, instead of
 * receiving separate lambdas.
 */
@Composable
private fun StaffFormScreen(state: StaffFormState, vm: StaffFormViewModel, onBack: () -> Unit) {
    // imePadding lifts the whole column, including the bottom save bar, above the on-screen
    // keyboard.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        // isNew selects the add or edit title. The header is drawn before the failure check, so it
        // stays visible on the error view.
        EvtaNoHeader(
            title = stringResource(if (state.isNew) R.string.pr_add_title else R.string.pr_edit_title),
            subtitle = stringResource(R.string.pr_form_subtitle),
            onBack = onBack,
        )

        // When loading failed, only a message and a retry button are shown. Retry calls load
        // again.
        if (state.failed) {
            Column(Modifier.fillMaxWidth().padding(top = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    stringResource(R.string.pr_load_failed),
                    color = textSecondary, textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 24.dp),
                )
                TextButton(onClick = vm::load) { Text(stringResource(R.string.pr_retry), color = primaryTeal, fontWeight = FontWeight.Bold) }
            }
            // Leaves the outer Column lambda early, so neither the form nor the save bar is
            // composed while failed is set.
            return@Column
        }

        // weight(1f) gives this scrolling area all the height left after the header and save bar,
        // which keeps the save bar fixed at the bottom.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 12.dp, bottom = 16.dp),
        ) {
            // ── Basic details ──
            AppCard(padding = Dimens.cardPadding) {
                BkTextField(
                    value = state.name,
                    onValueChange = vm::name,
                    label = stringResource(R.string.pr_name),
                )
                // The error line appears under the name field only while the view model's
                // nameError flag is set.
                if (state.nameError) FieldError(R.string.pr_name_required)
                Gap()
                BkTextField(
                    value = state.phone,
                    onValueChange = vm::phone,
                    label = stringResource(R.string.phone),
                    keyboardType = KeyboardType.Phone,
                )
                Gap()
                BkTextField(
                    value = state.designation,
                    onValueChange = vm::designation,
                    label = stringResource(R.string.pr_designation),
                    placeholder = stringResource(R.string.pr_designation_hint),
                )
            }

            Spacer(Modifier.height(Dimens.sectionGap))

            // ── Salary ──
            AppCard(padding = Dimens.cardPadding) {
                Label(R.string.pr_salary_type)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Toggles follow the declaration order of SalaryType. With the three types
                    // that perLabel handles, each toggle takes a third of the row.
                    SalaryType.entries.forEach { t ->
                        Toggle(
                            label = stringResource(t.label),
                            selected = state.salaryType == t,
                            // Each toggle takes an equal share of the row.
                            modifier = Modifier.weight(1f),
                        ) { vm.salaryType(t) }
                    }
                }
                Gap()
                // The trailing unit follows the selected type. For example, DAILY shows the
                // per-day string returned by perLabel. The amount stays a String in state.
                BkTextField(
                    value = state.salaryAmount,
                    onValueChange = vm::salaryAmount,
                    label = stringResource(R.string.pr_salary_amount),
                    prefix = "₹ ",
                    trailingIcon = { Text(stringResource(perLabel(state.salaryType)), color = textSecondary) },
                    keyboardType = KeyboardType.Decimal,
                )
                if (state.amountError) FieldError(R.string.pr_amount_required)
                Gap()
                // Overtime rate and hours per day split the row into equal halves, separated by
                // the same fieldGap that Gap uses vertically.
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                    BkTextField(state.overtimeRate, vm::overtimeRate, stringResource(R.string.pr_overtime_rate),
                        modifier = Modifier.weight(1f), prefix = "₹ ", keyboardType = KeyboardType.Decimal)
                    BkTextField(state.hoursPerDay, vm::hoursPerDay, stringResource(R.string.pr_hours_per_day),
                        modifier = Modifier.weight(1f), keyboardType = KeyboardType.Decimal)
                }
            }

            Spacer(Modifier.height(Dimens.sectionGap))

            // ── Weekly off + joining + opening balance ──
            AppCard(padding = Dimens.cardPadding) {
                Label(R.string.pr_weekly_off)
                // Each day is identified by its index, 0 to 6, into this array. That index is what
                // toggleOff receives and what weeklyOff is checked against, so the array order
                // decides which weekday each index means.
                val days = stringArrayResource(R.array.pr_weekdays3)
                // Equal slots for every day.
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                    // getOrElse shows an empty label instead of throwing when the array has fewer
                    // than seven entries.
                    for (dow in 0 until 7) Toggle(
                        label = days.getOrElse(dow) { "" },
                        selected = dow in state.weeklyOff,
                        modifier = Modifier.weight(1f),
                    ) { vm.toggleOff(dow) }
                }
                Gap()
                // Tapping the field only sets pickingDate to true. The route reads that flag and
                // opens the picker.
                DateField(stringResource(R.string.pr_joining_date), state.joiningDate) { vm.pickDate(true) }
                Gap()
                // This is the last field in the form, so its keyboard action is Done.
                BkTextField(
                    value = state.openingBalance,
                    onValueChange = vm::openingBalance,
                    label = stringResource(R.string.pr_opening_balance),
                    prefix = "₹ ",
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done,
                )
                Text(
                    stringResource(R.string.pr_opening_hint),
                    color = textTertiary, fontSize = 11.sp,
                    modifier = Modifier.padding(start = 4.dp, top = 4.dp),
                )
            }

            // ── Active toggle — edit only ──
            if (!state.isNew) {
                // The active switch card is composed only when editing an existing record.
                Spacer(Modifier.height(Dimens.sectionGap))
                AppCard(padding = Dimens.cardPadding) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                        Column(Modifier.weight(1f)) {
                            Text(stringResource(R.string.pr_active), style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold), color = textPrimary)
                            Text(stringResource(R.string.pr_active_hint), color = textSecondary, fontSize = 12.sp)
                        }
                        // The switch reflects state.active and sends each change to the view
                        // model's active method.
                        BkSwitch(checked = state.active, onCheckedChange = vm::active)
                    }
                }
            }
        }

        // ── Save ──
        Column(Modifier.background(surface)) {
            // The divider and surface background set the save bar apart from the scroll area above
            // it. The bar sits outside the scroll, so it is always on screen.
            androidx.compose.material3.HorizontalDivider(color = border)
            // Save only calls the view model. When state.saved turns true, the LaunchedEffect in
            // the route navigates back.
            PrimaryButton(
                text = stringResource(R.string.save),
                onClick = vm::save,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight),
            )
        }
    }
}

/** The unit a salary amount is paid by — shown as the field's trailing label. */
internal fun perLabel(t: SalaryType): Int = when (t) {
    // This when is used as an expression over the enum, so it must cover every case. Adding a
    // SalaryType entry will not compile until it gets a unit string here.
    SalaryType.MONTHLY -> R.string.pr_per_month
    SalaryType.DAILY -> R.string.pr_per_day
    SalaryType.HOURLY -> R.string.pr_per_hour
}

/**
 * Standard vertical gap between fields inside a card.
 */
@Composable
private fun Gap() { Spacer(Modifier.height(Dimens.fieldGap)) }

@Composable
private fun Label(resId: Int) {
    // Small secondary-colored caption placed above a group of toggles.
    Text(
        stringResource(resId),
        style = MaterialTheme.typography.bodySmall,
        color = textSecondary,
        modifier = Modifier.padding(bottom = 6.dp),
    )
}

@Composable
private fun FieldError(resId: Int) {
    // Red helper text placed directly under a field, with a small indent to line up with the
    // field's content.
    Text(
        stringResource(resId),
        color = danger, fontSize = 12.sp,
        modifier = Modifier.padding(start = 4.dp, top = 2.dp),
    )
}

/** A compact toggle pill — selectable / multi-select chip. */
@Composable
private fun Toggle(label: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // One shape is shared by clip and border so the fill and outline round the same corners.
    val shape = RoundedCornerShape(10.dp)
    // Selection changes the fill, border width and border color together. clip comes before
    // background and clickable, so the fill and the touch area follow the rounded shape. padding
    // comes after clickable, so the whole pill stays tappable.
    Box(
        modifier = modifier
            .height(38.dp)
            .clip(shape)
            .background(if (selected) tealLight else surface)
            .border(if (selected) 1.5.dp else 1.dp, if (selected) primaryTeal else border, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label text is centered and cannot go below 9.sp, and its color follows the
        // selection, like the border.
        FitText(
            label,
            minFontSize = 9.sp,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            color = if (selected) primaryTeal else textPrimary,
            textAlign = TextAlign.Center,
        )
    }
}
