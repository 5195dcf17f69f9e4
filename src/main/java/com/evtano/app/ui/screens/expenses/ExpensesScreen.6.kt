package com.evtano.app.ui.screens.expenses

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

// The expense form: its fields, its option rows, and its action buttons and dialogs.
// Members used here and declared elsewhere in this file:
//   private fun moneyExact(v: BigDecimal): String
//   @Composable private fun ExpenseItemsCard(form: ExpenseForm, a: ExpenseFormActions)
//   @Composable private fun FieldError(s: String)
@Composable
fun ExpenseFormScreen(
    form: ExpenseForm,
    actions: ExpenseFormActions,
    parties: List<Customer> = emptyList()
) {
    // System back closes the form the same way as the header's back arrow.
    BackHandler(onBack = actions.onClose)
    val amountFocus = remember { FocusRequester() }
    // Keyed on Unit, this runs once when the form enters composition, not on later form changes.
    // It runs after the first composition, by which point the amount field holds amountFocus.
    LaunchedEffect(Unit) {
        // Focus the amount field when adding a new expense.
        if (form.id == null) amountFocus.requestFocus()
    }
    val isEdit = form.id != null

    // modeKeys and modeLabelIds are parallel: index i of one names index i of the other. The first
    // three and the last three form the two rows below, so reordering either list changes both
    // rows. Keys are compared to form.mode exactly, case included.
    val modeKeys = listOf("CASH", "UPI", "CARD", "online", "BANK", "cheque")
    val modeLabelIds = listOf(
        R.string.pay_cash, R.string.pay_upi, R.string.pay_card,
        R.string.rpay_netbanking, R.string.rpay_bank_transfer, R.string.rpay_cheque
    )
    // List.map is inline, so stringResource can be called inside its lambda. The labels are
    // resolved on each composition.
    val modeLabels = modeLabelIds.map { id -> stringResource(id) }

    // navigationBarsPadding comes first, so imePadding only adds the part of the keyboard's height
    // not already covered by the bar inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            // Lift the whole form when the keyboard opens.
            .imePadding()
    ) {
        EvtaNoHeader(
            title = stringResource(if (isEdit) R.string.edit_expense else R.string.add_expense),
            subtitle = stringResource(R.string.expenses_subtitle),
            onBack = actions.onClose
        )

        // The weight gives the scrolling area only the height left after the header and the save
        // bar, so the save bar stays pinned to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp)
        ) {
            // ── Is there GST on this expenditure? ──────────────────────────
            AppCard(padding = Dimens.cardPadding) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        AppIcons.gstDoc,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = primaryTeal
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            stringResource(R.string.ex_with_gst),
                            style = bodyStrong,
                            color = textPrimary
                        )
                        Text(
                            stringResource(R.string.ex_with_gst_sub),
                            style = MaterialTheme.typography.bodySmall,
                            color = textSecondary
                        )
                    }
                    BkSwitch(checked = form.withGst, onCheckedChange = actions.onGst)
                }

                if (form.withGst) {
                    Spacer(Modifier.height(10.dp))
                    // Supplier
                    Surface(
                        onClick = { actions.onPartySheet(true) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(Dimens.fieldHeight),
                        shape = RoundedCornerShape(10.dp),
                        color = surface,
                        border = BorderStroke(
                            1.dp,
                            if (form.showErrors && form.party == null) danger else border
                        )
                    ) { PartyContent(form) }
                    // Missing-field errors stay hidden until form.showErrors is true, so a fresh
                    // form opens without red borders.
                    if (form.showErrors && form.party == null) {
                        FieldError(stringResource(R.string.ex_party_missing))
                    }

                    Spacer(Modifier.height(Dimens.fieldGap))
                    // GST amount + invoice number, side by side.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                        verticalAlignment = Alignment.Top
                    ) {
                        BkTextField(
                            value = form.tax,
                            onValueChange = actions.onTax,
                            label = stringResource(R.string.ex_gst_amount),
                            modifier = Modifier.weight(1f),
                            keyboardType = KeyboardType.Decimal,
                            prefix = stringResource(R.string.rupee_sign)
                        )
                        BkTextField(
                            value = form.reference,
                            onValueChange = actions.onReference,
                            label = stringResource(R.string.supplier_bill_no),
                            modifier = Modifier.weight(1f)
                        )
                    }

                    // The GST must fit inside the total.
                    val amt = form.amountValue
                    // The comparison is skipped while the amount doesn't parse, so only the
                    // missing-amount error shows then. With amount 100 and GST 118, this error
                    // appears.
                    if (form.showErrors && amt != null && form.taxValue > amt) {
                        FieldError(stringResource(R.string.ex_gst_too_big))
                    }
                }
            }

            Spacer(Modifier.height(10.dp))

            // ── Items ─────────────────────────────────────────────────────
            ExpenseItemsCard(form, actions)

            Spacer(Modifier.height(10.dp))

            // ── Category ───────────────────────────────────────────────────
            AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.category),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary
                )
                Spacer(Modifier.height(6.dp))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    ExpenseCategoryChips(form = form, actions = actions)
                }
                Spacer(Modifier.height(4.dp))

                // Amount + title
                BkTextField(
                    value = form.amount,
                    onValueChange = actions.onAmount,
                    label = stringResource(R.string.amount_rupees),
                    modifier = Modifier.focusRequester(amountFocus),
                    keyboardType = KeyboardType.Decimal,
                    prefix = stringResource(R.string.rupee_sign)
                )
                if (form.showErrors && form.amountValue == null) {
                    FieldError(stringResource(R.string.amount_required))
                }

                Spacer(Modifier.height(Dimens.fieldGap))
                // "Other" needs a title; any other category takes an optional one.
                BkTextField(
                    value = form.title,
                    onValueChange = actions.onTitle,
                    label = stringResource(
                        if (form.category == "Other") R.string.expense_title_required
                        else R.string.expense_title
                    )
                )
                // Only the exact string "Other" makes the title mandatory.
                if (form.showErrors && form.category == "Other" && form.title.isBlank()) {
                    FieldError(stringResource(R.string.expense_title_missing))
                }
            }

            Spacer(Modifier.height(10.dp))

            // ── Paid by ───────────────────────────────────────────────────
            AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.paid_by),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary
                )
                Spacer(Modifier.height(6.dp))
                ToolChoiceRow(
                    options = modeLabels.take(3),
                    selectedIndex = modeKeys.take(3).indexOf(form.mode),
                    onSelect = { actions.onMode(modeKeys[it]) }
                )
                Spacer(Modifier.height(8.dp))
                ToolChoiceRow(
                    options = modeLabels.drop(3),
                    selectedIndex = modeKeys.drop(3).indexOf(form.mode),
                    onSelect = { actions.onMode(modeKeys[it + 3]) }
                )
                Spacer(Modifier.height(Dimens.fieldGap))
                // Date
                Surface(
                    onClick = { actions.onShowDate(true) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(Dimens.fieldHeight),
                    shape = RoundedCornerShape(10.dp),
                    color = surface,
                    border = BorderStroke(1.dp, border)
                ) { ExpenseDateContent(form) }

                Spacer(Modifier.height(Dimens.fieldGap))
                // Free-text payee, only without GST; with GST the picked supplier
                // above is the payee.
                if (!form.withGst) {
                    BkTextField(
                        value = form.paidTo,
                        onValueChange = actions.onPaidTo,
                        label = stringResource(R.string.paid_to)
                    )
                    Spacer(Modifier.height(Dimens.fieldGap))
                }
                BkTextField(
                    value = form.note,
                    onValueChange = actions.onNote,
                    label = stringResource(R.string.notes_optional),
                    imeAction = ImeAction.Done
                )
            }

            // Extra space at the end lets the last field scroll clear of the save bar.
            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }

        // ── Save ───────────────────────────────────────────────────────────
        Column(modifier = Modifier.background(surface)) {
            HorizontalDivider(color = border)
            Row(
                modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap)
            ) {
                // Delete appears only for an existing expense, and it opens the confirmation
                // dialog rather than deleting.
                if (isEdit) {
                    OutlinedButton(
                        onClick = { actions.onConfirmDelete(true) },
                        modifier = Modifier
                            .weight(0.8f)
                            .height(Dimens.actionButtonHeight),
                        shape = RoundedCornerShape(Dimens.cardRadius),
                        border = BorderStroke(1.5.dp, danger),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = danger)
                    ) { DeleteExpenseLabel() }
                }
                // With the delete button present, the row splits 0.8 : 1.4, giving save about 64%
                // of the width left after the gap. Without it, save fills the row.
                PrimaryButton(
                    text = stringResource(if (isEdit) R.string.save_changes else R.string.save_expense),
                    onClick = actions.onSave,
                    modifier = Modifier
                        .weight(1.4f)
                        .height(Dimens.actionButtonHeight),
                    icon = AppIcons.checkCircle
                )
            }
        }
    }

    // Date picker
    if (form.showDate) {
        // The dialogs sit outside the Column, so they draw over the whole form while their flag is
        // set.
        com.evtano.app.ui.screens.sale.DateDialog(
            initial = form.date,
            onPicked = actions.onDate,
            onDismiss = { actions.onShowDate(false) }
        )
    }

    // Supplier picker
    if (form.partySheet) {
        com.evtano.app.ui.screens.sale.SupplierSheet(
            parties = parties,
            onPick = { id ->
                parties.firstOrNull { it.id == id }?.let(actions.onParty)
            },
            onAdd = { actions.onPartySheet(false) },
            onDismiss = { actions.onPartySheet(false) }
        )
    }

    // Delete confirmation with the stored total.
    if (form.confirmDelete) {
        // An amount that doesn't parse is shown as zero in the confirmation text.
        val total = moneyExact(form.amountValue ?: java.math.BigDecimal.ZERO)
        // A blank title falls back to the category name.
        val what = form.title.ifBlank { form.category }
        AlertDialog(
            onDismissRequest = { actions.onConfirmDelete(false) },
            confirmButton = {
                TextButton(onClick = actions.onDelete) {
                    DeleteButtonText()
                }
            },
            dismissButton = {
                TextButton(onClick = { actions.onConfirmDelete(false) }) {
                    CancelButtonText()
                }
            },
            title = { DeleteExpenseTitle() },
            text = { Text(stringResource(R.string.delete_expense_body, total, what)) }
        )
    }
}
