/*
 * Builds the two bottom sheets and one date row that edit a staff member's attendance for a single
 * day and record a payment for a month. Neither sheet keeps state of its own. Each draws from the
 * form object it is given and sends every tap and keystroke to a StaffDetailViewModel method, so a
 * change appears only once the view model supplies an updated form. This code never hides a sheet
 * itself: it only reports dismiss and save actions to the view model. PaySheet reuses DateField
 * and adds PrDatePicker while its form's pickingDate flag is set.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

import java.time.LocalDate

/** Day-wise attendance: a compact full selector plus overtime hours. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DaySheet(form: DayForm, viewModel: StaffDetailViewModel) {
    // skipPartiallyExpanded opens the sheet at full height straight away, so the buttons at the
    // bottom are visible without dragging. A swipe down or a tap on the scrim reaches closeDay.
    ModalBottomSheet(
        onDismissRequest = viewModel::closeDay,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface
    ) {
        // navigationBarsPadding and imePadding keep the buttons above the system bar, and above
        // the keyboard while the overtime field has focus. This column does not scroll, so its
        // content has to fit within the sheet.
        Column(
            modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
                .navigationBarsPadding().imePadding()
        ) {
            Text(
                stringResource(R.string.pr_attendance),
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
            // The date is formatted with no null check, unlike in DateField, so DayForm always
            // carries a date here.
            Text(
                form.date.format(DAY_FMT),
                style = MaterialTheme.typography.bodyMedium,
                color = textSecondary
            )
            Spacer(Modifier.height(10.dp))
            // Draws one row per AttStatus entry, in declaration order. Only the entry equal to
            // form.status is drawn as selected. If the status matches no entry, every row looks
            // unselected.
            AttStatus.entries.forEach { s ->
                val sel = form.status == s
                // Modifier order matters here. clip comes before background so the fill follows
                // the rounded corners. clickable comes before the inner padding so the padded area
                // also counts as part of the tap target.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (sel) s.bg else surface)
                        .border(
                            if (sel) 1.5.dp else 1.dp,
                            if (sel) s.tint else border,
                            RoundedCornerShape(12.dp)
                        )
                        .clickable { viewModel.dayStatus(s) }
                        .padding(horizontal = 10.dp, vertical = 8.dp)
                ) {
                    // The chip and its row both call dayStatus with the same entry, so tapping
                    // either one has the same effect. Tapping the row that is already selected
                    // sends the same status again.
                    AttChip(s, sel, onClick = { viewModel.dayStatus(s) }, size = 28.dp)
                    Spacer(Modifier.width(10.dp))
                    FitText(
                        stringResource(s.label), MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                        if (sel) s.tint else textPrimary, Modifier.weight(1f), minFontSize = 10.sp
                    )
                    if (sel) Icon(AppIcons.checkCircle, null, Modifier.size(20.dp), tint = s.tint)
                }
            }
            Spacer(Modifier.height(8.dp))
            // Overtime is kept as the raw text typed. The Decimal keyboard is only a hint and does
            // not block pasted characters, so any parsing is left to dayOt and saveDay.
            BkTextField(
                value = form.ot,
                onValueChange = { viewModel.dayOt(it) },
                label = stringResource(R.string.pr_overtime_hours),
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Done
            )
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons end in saveDay, and the clear flag is the only difference between
                // the two paths.
                TextButton(
                    onClick = { viewModel.saveDay(clear = true) },
                    modifier = Modifier.weight(1f)
                ) { Text(stringResource(R.string.pr_clear_day)) }
                PrimaryButton(
                    stringResource(R.string.save),
                    { viewModel.saveDay(clear = false) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight)
                )
            }
        }
    }
}

/**
 * Record a payment. Money-out types also pick an account and a method.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PaySheet(form: PayForm, month: StaffMonth, viewModel: StaffDetailViewModel) {
    // Opens at full height, like DaySheet. Dismissing the sheet reaches closePay.
    ModalBottomSheet(
        onDismissRequest = viewModel::closePay,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface
    ) {
        // Unlike DaySheet, this column scrolls, because the extra account and method fields for
        // money-out types can make it taller than the sheet.
        Column(
            modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
                .navigationBarsPadding().imePadding().verticalScroll(rememberScrollState())
        ) {
            Text(
                stringResource(R.string.pr_pay_salary),
                style = MaterialTheme.typography.titleMedium,
                color = textPrimary,
                fontWeight = FontWeight.Bold
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name takes the remaining width and is limited to one line, so a long name is
                // cut off instead of pushing the balance out of view.
                Text(
                    month.staff.name,
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    maxLines = 1,
                    modifier = Modifier.weight(1f)
                )
                BalanceText(month.balance)
            }
            Spacer(Modifier.height(10.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The selected PayType controls what appears further down. It decides whether the
                // account and method fields are shown and which hint text is displayed.
                PayType.entries.forEach { t ->
                    FilterChip(
                        selected = form.type == t,
                        onClick = { viewModel.payType(t) },
                        label = { Text(stringResource(t.label), maxLines = 1) })
                }
            }
            Spacer(Modifier.height(12.dp))
            // The amount is passed on as unparsed text, with the rupee sign shown only as a visual
            // prefix.
            BkTextField(
                value = form.amount,
                onValueChange = { viewModel.payAmount(it) },
                label = stringResource(R.string.pr_amount),
                keyboardType = KeyboardType.Decimal,
                prefix = "₹ "
            )
            // The error appears only when the view model has set amountError. This sheet never
            // checks the amount itself.
            if (form.amountError) {
                Text(
                    stringResource(R.string.pr_amount_required),
                    color = danger,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 4.dp, top = 2.dp)
                )
            }
            Spacer(Modifier.height(Dimens.fieldGap))
            // Tapping the field sets pickingDate through payPickDate(true), which composes
            // PrDatePicker below the sheet.
            DateField(stringResource(R.string.pr_date), form.date) { viewModel.payPickDate(true) }
            // Account + method only apply to money-out types.
            if (form.type.movesMoney) {
                // With no accounts, the dropdown is left out completely, but the method chips are
                // still shown.
                if (month.accounts.isNotEmpty()) {
                    Spacer(Modifier.height(Dimens.fieldGap))
                    // indexOfFirst returns -1 when accountId matches no account. For example, with
                    // accounts Cash and Bank and an id belonging to neither, getOrNull(-1) gives
                    // null and the dropdown shows an empty label instead of throwing.
                    val accIdx = month.accounts.indexOfFirst { it.id == form.accountId }
                    // Options are built from month.accounts in the same order, so the index passed
                    // to onSelected maps back to the right account id.
                    BkDropdown(
                        label = stringResource(R.string.pr_paid_from),
                        value = month.accounts.getOrNull(accIdx)?.name.orEmpty(),
                        options = month.accounts.map { it.name },
                        onSelected = { idx -> viewModel.payAccount(month.accounts[idx].id) }
                    )
                }
                Text(
                    stringResource(R.string.pr_method),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                    modifier = Modifier.padding(top = 10.dp, bottom = 6.dp)
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    PayMethod.entries.forEach { m ->
                        FilterChip(
                            selected = form.method == m,
                            onClick = { viewModel.payMethod(m) },
                            label = { Text(stringResource(m.label)) })
                    }
                }
            }
            Spacer(Modifier.height(Dimens.fieldGap))
            BkTextField(
                value = form.note,
                onValueChange = { viewModel.payNote(it) },
                label = stringResource(R.string.pr_note),
                imeAction = ImeAction.Done
            )
            // Per-type hint for money-out vs. other types.
            Text(
                stringResource(if (form.type.movesMoney) R.string.pr_expense_hint else R.string.pr_bonus_hint),
                color = textSecondary, fontSize = 12.sp,
                modifier = Modifier.padding(top = 10.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp)).background(infoBlueLight).padding(10.dp)
            )
            Spacer(Modifier.height(14.dp))
            // What happens on a blank or invalid amount is up to savePay. The only feedback shown
            // in this sheet is the amountError text.
            PrimaryButton(
                stringResource(R.string.save),
                viewModel::savePay,
                modifier = Modifier.fillMaxWidth().height(Dimens.actionButtonHeight)
            )
        }
    }
    // The picker is composed next to the sheet rather than inside it. The chosen date goes to
    // payDate, and dismissing the picker resets pickingDate through payPickDate(false).
    if (form.pickingDate) {
        PrDatePicker(form.date, viewModel::payDate, { viewModel.payPickDate(false) })
    }
}

/**
 * Draws a row that looks like a text field but accepts no typing. Tapping anywhere on it calls
 * onClick, which the caller uses to open a picker. The row uses Dimens.fieldHeight and a 10dp
 * rounded border, so it lines up with the text fields around it.
 */
@Composable
fun DateField(label: String, date: LocalDate?, onClick: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth().height(Dimens.fieldHeight)
            .clip(RoundedCornerShape(10.dp)).border(1.dp, border, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick).padding(horizontal = 14.dp)
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                label,
                color = textSecondary,
                fontSize = 11.sp,
                maxLines = 1
            )
            // A null date shows the none_dash placeholder instead of a formatted value, so the row
            // never appears blank.
            Text(
                date?.format(SHORT_FMT) ?: stringResource(R.string.none_dash),
                color = textPrimary,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The calendar icon is decorative and has no content description. The tap is handled by
        // the whole row.
        Icon(AppIcons.calendar, null, Modifier.size(20.dp), tint = primaryTeal)
    }
}
