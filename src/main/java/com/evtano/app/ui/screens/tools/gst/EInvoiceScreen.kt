/*
 * Renders the e-invoice tool screen from the state that EInvoiceViewModel exposes, and sends every
 * user action back to that model. EInvoiceRoute reads the state, builds the header, the tabs, the
 * alerts and one card per row, pins the bulk action bar on the pending tab, and shows a dialog
 * whenever the state holds one. EiCard picks its controls from the tab key string. IrnDialogView
 * edits an IrnDialog by handing a new copy to model.dialog on each keystroke. Selection, dialogs
 * and confirmations all live in the model state, and this screen only reflects them.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.toolsDay
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.invoice.IndianCurrency
import java.time.format.DateTimeFormatter
import java.util.Locale

// Tab keys, in the same order as the tab labels.
internal val TABS = listOf("pending", "active", "cancelled", "b2c")
/**
 * Fixing the locale to English keeps the month abbreviations the same whatever language the device
 * uses.
 */
internal val monthFmt = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)

/**
 * Entry composable for the screen; the default model comes from Hilt, so callers usually pass only
 * the back action.
 */
@Composable
fun EInvoiceRoute(onBack: () -> Unit, model: EInvoiceViewModel = hiltViewModel()) {
    // The State holder is kept as well as its value because PickAllHeader is given the holder
    // itself, not a snapshot.
    val stState = model.state.collectAsStateWithLifecycle()
    val st by stState
    // Reports loading under the "einvoice" key while either the initial load or a busy action is
    // running.
    TrackLoading("einvoice", st.loading || st.busy)

    // Each label gets the count stored under the TABS key at the same index, so the order here
    // must match TABS. For example, index 1 reads counts["active"], and a missing count shows as
    // 0.
    val tabs = listOf(
        R.string.ei_pending, R.string.ei_generated,
        R.string.ei_cancelled, R.string.ei_b2c
    ).mapIndexed { index, label ->
        "${stringResource(label)} ${st.counts[TABS[index]] ?: 0}"
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            // The screen draws its own fixed action bar below the list —
            // keep it clear of the gesture/3-button nav bar.
            .navigationBarsPadding()
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.ei_title),
            subtitle = stringResource(R.string.ei_subtitle),
            onBack = onBack
        )
        // weight(1f) gives the list only the height that is left over, so the action bar below
        // stays on screen instead of scrolling away.
        LazyColumn(
            Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 16.dp)
        ) {
            item {
                RuleCard(
                    text = stringResource(R.string.ei_gate_note),
                    tone = RuleTone.Teal,
                    title = stringResource(R.string.ei_gate_title),
                    modifier = Modifier.padding(horizontal = Dimens.pagePadding)
                )
            }
            item { EInvoiceMonthHeader(model, st) }
            item {
                // The selected tab is an index into TABS, and model::tab receives the index the
                // user tapped.
                AppTabs(
                    tabs = tabs,
                    selected = st.tab,
                    onSelect = model::tab,
                    modifier = Modifier.padding(
                        horizontal = Dimens.pagePadding,
                        vertical = 4.dp
                    )
                )
            }
            // The red seller warning appears only while sellerOk is false; it does not hide or
            // disable any rows.
            if (!st.sellerOk) {
                item {
                    RuleCard(
                        text = stringResource(R.string.ei_seller_note),
                        tone = RuleTone.Red,
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp)
                    )
                }
            }
            // Shown only on the pending tab and only when at least one row has no problems, which
            // means at least one row can be selected.
            if (st.tab == 0 && st.rows.any { it.problems.isEmpty() }) {
                item {
                    AccountAlertStrip(
                        lines = listOf(AlertLine(
                            text = stringResource(R.string.ei_separate_note),
                            tone = RuleTone.Red
                        )),
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp)
                    )
                }
            }

            if (st.tab == 0 && st.rows.any { it.problems.isEmpty() }) {
                // The select-all header is built with the State holder and drawn by calling its
                // invoke inside its own scope.
                item { with(PickAllHeader(model, stState)) { invoke() } }
            }

            // Checking loading first keeps the empty message from flashing while rows are still
            // being fetched.
            if (st.loading.not() && st.rows.isEmpty()) {
                item {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            stringResource(R.string.ei_none),
                            color = textSecondary
                        )
                    }
                }
            }
            // Row ids serve as Compose keys, so they must be unique within the list. A card counts
            // as picked when its id is in the picked collection, and the tab is passed as its key
            // string, not its index.
            items(st.rows.size, key = { st.rows[it].id }) { index ->
                EiCard(st.rows[index], TABS[st.tab], st.rows[index].id in st.picked, model)
            }
            item { FooterNote() }
        }

        // Pending tab keeps its two bulk actions pinned at the foot.
        // Other tabs have no bulk actions.
        if (st.tab == 0) {
            // nav padding keeps this clear of the gesture/3-button bar.
            Column(Modifier.background(surface).navigationBarsPadding()) {
                HorizontalDivider(color = border)
                Row(
                    Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                    verticalAlignment = Alignment.Top
                ) {
                    // A null rowId opens the dialog in paste-response mode, which is not tied to
                    // any single row.
                    SecondaryButton(
                        text = stringResource(R.string.ei_paste_response),
                        onClick = { model.dialog(IrnDialog(rowId = null)) },
                        modifier = Modifier
                            .weight(1f)
                            .height(Dimens.actionButtonHeight)
                    )
                    // The label shows how many rows are picked, and the whole picked collection
                    // goes to the model; the button still works when nothing is picked.
                    PrimaryButton(
                        text = stringResource(R.string.ei_json_n, st.picked.size),
                        onClick = { model.json(st.picked) },
                        modifier = Modifier
                            .weight(1f)
                            .height(Dimens.actionButtonHeight),
                        icon = AppIcons.share
                    )
                }
            }
        }
    }

    // Drawn outside the Column so the dialog sits over the whole screen, and it stays open for as
    // long as the state holds a dialog.
    st.dialog?.let { IrnDialogView(it, model) }

    // The confirmation is a mode and row id pair; only the mode is read here, and runConfirm acts
    // on the pair the model stored. Any mode other than "cancel" gets the clear wording.
    st.confirm?.let { (mode, _) ->
        AlertDialog(
            onDismissRequest = { model.confirm(null) },
            confirmButton = {
                TextButton(onClick = { model.runConfirm() }) {
                    Text(stringResource(if (mode == "cancel") R.string.ei_cancel_irn else R.string.ei_clear))
                }
            },
            dismissButton = {
                TextButton(onClick = { model.confirm(null) }) { Text(stringResource(R.string.back)) }
            },
            title = { Text(stringResource(if (mode == "cancel") R.string.ei_cancel_q else R.string.ei_clear_q)) },
            text = { Text(stringResource(if (mode == "cancel") R.string.ei_cancel_msg else R.string.ei_clear_msg)) }
        )
    }
}

/**
 * Draws one row as a card: the party, the document, the GSTIN and the total at the top, then
 * controls that depend on the tab key.
 */
@Composable
internal fun EiCard(row: EiRow, tab: String, picked: Boolean, model: EInvoiceViewModel) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp),
        padding = Dimens.cardPadding
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // A pending row only becomes selectable once it has no problems.
            if (tab == "pending" && row.problems.isEmpty()) {
                Checkbox(
                    checked = picked,
                    onCheckedChange = { model.pick(row.id) },
                    modifier = Modifier.size(36.dp),
                    colors = CheckboxDefaults.colors(checkedColor = primaryTeal)
                )
            }
            Column(Modifier.weight(1f)) {
                // A blank party name shows as a dash so the line never collapses to nothing.
                Text(
                    row.party.ifBlank { "—" },
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A "sale_return" row is labelled as a credit note and any other type as an
                // invoice. The date is added after a middle dot only when it is present.
                Text(
                    text = "${stringResource(if (row.type == "sale_return") R.string.ei_credit_note else R.string.ei_invoice)} #${row.number}" +
                        (row.date?.format(toolsDay)?.let { " · $it" } ?: ""),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                    maxLines = 1
                )
                if (row.gstin.isNotBlank()) {
                    Text(
                        row.gstin, style = MaterialTheme.typography.bodySmall,
                        color = textTertiary,
                        maxLines = 1
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            Text(
                IndianCurrency.format(row.total, true), style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold, color = textPrimary
            )
        }

        // "b2c" and any unknown key fall through to the final branch, which shows only a note.
        when (tab) {
            "pending" -> {
                // A row with problems shows its problem list in place of the action buttons, so it
                // cannot be exported or given an IRN from this card.
                if (row.problems.isNotEmpty()) {
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .background(dangerLight, RoundedCornerShape(10.dp))
                            .padding(10.dp)
                    ) {
                        row.problems.forEach {
                            Text(
                                "• $it", style = MaterialTheme.typography.bodySmall,
                                color = danger
                            )
                        }
                    }
                } else {
                    Row(
                        Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        SecondaryButton(
                            text = stringResource(R.string.ei_json_one),
                            onClick = { model.json(listOf(row.id)) },
                            modifier = Modifier.weight(1f)
                        )
                        SecondaryButton(
                            text = stringResource(R.string.ei_enter_irn),
                            onClick = { model.dialog(IrnDialog(rowId = row.id)) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                }
            }
            "active" -> {
                // Shows the first 18 characters of the IRN and always adds an ellipsis, even when
                // the IRN is shorter than that.
                FitText(
                    text = "IRN ${row.irn.take(18)}…",
                    style = MaterialTheme.typography.bodySmall,
                    color = success,
                    modifier = Modifier.padding(top = 6.dp)
                )
                // The acknowledgement line needs only a non-blank ackNo, so ackDate may still show
                // as blank inside it.
                if (row.ackNo.isNotBlank()) {
                    Text(
                        stringResource(R.string.ei_ack_n, row.ackNo, row.ackDate),
                        style = MaterialTheme.typography.bodySmall,
                        color = textSecondary
                    )
                }
                Row(
                    Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Both actions go through the confirmation dialog; nothing changes until
                    // runConfirm is called.
                    SecondaryButton(
                        text = stringResource(R.string.ei_cancel_irn),
                        onClick = { model.confirm("cancel" to row.id) },
                        modifier = Modifier.weight(1f)
                    )
                    SecondaryButton(
                        text = stringResource(R.string.ei_clear),
                        onClick = { model.confirm("clear" to row.id) },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
            "cancelled" -> {
                if (row.cancelReason.isNotBlank()) {
                    Text(
                        row.cancelReason,
                        style = MaterialTheme.typography.bodySmall,
                        color = textSecondary,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
                // A cancelled row offers only clearing, and that too goes through confirmation.
                SecondaryButton(
                    text = stringResource(R.string.ei_clear),
                    onClick = { model.confirm("clear" to row.id) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                )
            }
            else -> Text(
                stringResource(R.string.ei_b2c_note),
                style = MaterialTheme.typography.bodySmall,
                color = textTertiary, modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

/**
 * Two modes depend on rowId: non-null means manual IRN entry for that row, and null means pasting
 * a response. Each edit sends a modified copy of the dialog to the model, so the fields show
 * whatever the model stores next.
 */
@Composable
private fun IrnDialogView(dialog: IrnDialog, model: EInvoiceViewModel) {
    AlertDialog(
        onDismissRequest = { model.dialog(null) },
        confirmButton = { TextButton(onClick = { model.saveDialog() }) { Text(stringResource(R.string.save)) } },
        dismissButton = { TextButton(onClick = { model.dialog(null) }) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(if (dialog.rowId != null) R.string.ei_enter_irn else R.string.ei_paste_response)) },
        // Lift above the keyboard so the bottom fields and Save stay reachable.
        text = { Column(Modifier.imePadding(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (dialog.rowId != null) {
                BkTextField(
                    value = dialog.irn,
                    onValueChange = { model.dialog(dialog.copy(irn = it.trim().take(64))) },
                    label = stringResource(R.string.ei_irn)
                )
                BkTextField(
                    value = dialog.ackNo,
                    onValueChange = { model.dialog(dialog.copy(ackNo = it.take(30))) },
                    label = stringResource(R.string.ei_ack_no)
                )
                BkTextField(
                    value = dialog.ackDate,
                    onValueChange = { model.dialog(dialog.copy(ackDate = it.take(30))) },
                    label = stringResource(R.string.ei_ack_date)
                )
                // The warning appears only for a non-empty IRN that is not exactly 64 hex
                // characters; for example, 63 characters, or 64 with a 'g' in them, shows it. Save
                // is not disabled here, so saveDialog decides what to accept.
                if (dialog.irn.isNotEmpty() && !Regex("^[0-9a-fA-F]{64}$").matches(dialog.irn)) {
                    Text(
                        stringResource(R.string.ei_irn_64),
                        color = danger, style = MaterialTheme.typography.bodySmall
                    )
                }
            } else {
                Text(
                    stringResource(R.string.ei_paste_hint),
                    color = textSecondary, style = MaterialTheme.typography.bodySmall
                )
                // The response field has no length cap and takes several lines, starting at 160dp
                // high.
                BkTextField(
                    value = dialog.response,
                    onValueChange = { model.dialog(dialog.copy(response = it)) },
                    label = stringResource(R.string.ei_response),
                    singleLine = false,
                    minHeight = 160.dp
                )
            }
        } }
    )
}
