/*
 * Renders a form-driven screen from one state collected from EwayBillViewModel and sends every
 * user change back through model.edit, confirm, json or cancelOrClear, so the composables hold
 * almost no state of their own. The route draws nothing while loading, then either an
 * ineligibility hint or a status card, the problem list and the transport form. The form and the
 * JSON button show only while status is not "active". TransportCard builds the step-one inputs and
 * trims or filters each typed value before it reaches the model, while a local pickDate flag and
 * the state's confirm value drive the date picker and the dialog drawn over the column.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolDateBox
import com.evtano.app.ui.screens.tools.ToolDatePicker
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/**
 * e-Way Bill screen for a bill: takes the transport details and hands back the
 * downloadable JSON. Cancelling and clearing go through a confirmation dialog.
 */
@Composable
fun EwayBillRoute(
    onBack: () -> Unit,
    model: EwayBillViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so the screen stops collecting while stopped, and every
    // branch below reads from this one snapshot s.
    val s by model.state.collectAsStateWithLifecycle()
    // Reports loading under the key "eway" while either the first load or a later busy operation
    // is running.
    TrackLoading("eway", s.loading || s.busy)
    // Pure UI state: the picker's result is written back through model.edit at the bottom of the
    // route, not held here.
    var pickDate by remember { mutableStateOf(false) }
    Column(Modifier.fillMaxSize().background(background).imePadding()) {
        // The subtitle falls back to the generic string only while no number is set, so a saved
        // number replaces it.
        EvtaNoHeader(
            title = stringResource(R.string.ew_title),
            subtitle = s.number.ifBlank { stringResource(R.string.ew_subtitle) },
            onBack = onBack,
            showActions = false,
        )
        Column(
            Modifier.weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Order matters: nothing is drawn during loading, and eligibility is checked only
            // after it, so an ineligible bill never flashes the form.
            when {
                s.loading -> Unit
                !s.eligible -> ToolHint(stringResource(R.string.ew_not_eligible))
                else -> {
                    // Only "active" and "cancelled" draw a card, and any other status, including
                    // blank, draws none and falls through to the form. For an active bill the
                    // subtitle joins the date and the valid-upto text with " · ", and a blank
                    // validity maps to "" and is filtered out, leaving just the date with no
                    // trailing separator.
                    when (s.status) {
                        "active" -> StatusCard(
                            success = true,
                            title = stringResource(R.string.ew_active_n, s.ewbNo),
                            subtitle = listOf(s.ewbDate, s.validUpto.takeIf { it.isNotBlank() }?.let { stringResource(R.string.ew_valid_upto_n, it) } ?: "")
                                .filter { it.isNotBlank() }.joinToString(" · "),
                        ) {
                            // Actions for an active bill are drawn by EwayBillActionButtons, which
                            // receives the model directly.
                            EwayBillActionButtons(model)
                        }
                        "cancelled" -> StatusCard(
                            success = false,
                            title = stringResource(R.string.ew_cancelled),
                            subtitle = s.cancelReason,
                        ) {
                            // Start over does not clear at once; it sets the pending confirm
                            // action to "clear", which opens the dialog at the bottom.
                            SecondaryButton(stringResource(R.string.ew_start_over), { model.confirm("clear") }, Modifier.fillMaxWidth())
                        }
                    }
                    // The problem list is drawn whatever the status, above the form.
                    if (s.problems.isNotEmpty()) {
                        Column(Modifier.fillMaxWidth().background(dangerLight, RoundedCornerShape(12.dp)).padding(12.dp)) {
                            Text(
                                stringResource(R.string.ew_fix_first),
                                color = danger, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold,
                            )
                            s.problems.forEach { p ->
                                Text("• $p", color = textPrimary, style = MaterialTheme.typography.bodySmall,
                                    modifier = Modifier.padding(top = 4.dp))
                            }
                        }
                    }
                    // An active bill hides the form, the JSON button and step two, so its
                    // transport details can only be edited once it is no longer active.
                    if (s.status != "active") {
                        // The date box only reports a tap; the flag it sets opens the picker drawn
                        // outside this column.
                        TransportCard(s, model) { pickDate = true }
                        // Each tap calls model.json(), and what it yields is decided by the model.
                        PrimaryButton(
                            stringResource(R.string.ew_get_json),
                            { model.json() }, Modifier.fillMaxWidth().height(Dimens.actionButtonHeight), icon = AppIcons.share,
                        )
                        ToolHint(stringResource(R.string.ew_how))
                        AppCard(padding = Dimens.cardPadding) {
                            // Step 2: the number typed in from the portal, saved with its dates.
                            EwayBillFormFields(model, s)
                            Spacer(Modifier.height(8.dp))
                            Text(stringResource(R.string.ew_step2_hint), color = textSecondary, style = MaterialTheme.typography.bodySmall)
                            // Start over is offered only once a number has been entered, since
                            // before that there is nothing saved to clear.
                            if (s.number.isNotBlank()) {
                                Spacer(Modifier.height(8.dp))
                                SecondaryButton(stringResource(R.string.ew_start_over), { model.confirm("clear") }, Modifier.fillMaxWidth())
                            }
                        }
                    }
                    // Adds bottom space equal to the navigation bar inset, so the last content can
                    // scroll clear of it.
                    Spacer(Modifier.navigationBarsPadding())
                }
            }
        }
    }
    // The picker opens on the current document date, copies a picked date into the form, and the
    // trailing lambda lowers the flag when it closes.
    if (pickDate) ToolDatePicker(s.form.docDate, { d -> model.edit { it.copy(docDate = d) } }) { pickDate = false }
    // confirm holds the pending action name: "cancel" picks the cancel texts and any other
    // non-null value the clear texts. Confirming calls cancelOrClear with no argument, so the
    // model works from its own pending value, while dismissing or Keep resets it to null.
    s.confirm?.let { action ->
        AlertDialog(
            onDismissRequest = { model.confirm(null) },
            title = { Text(stringResource(if (action == "cancel") R.string.ew_cancel_q else R.string.ew_clear_q)) },
            text = { Text(stringResource(if (action == "cancel") R.string.ew_cancel_msg else R.string.ew_clear_msg)) },
            confirmButton = { TextButton(onClick = { model.cancelOrClear() }) { Text(stringResource(if (action == "cancel") R.string.ew_confirm_cancel else R.string.ew_confirm_clear)) } },
            dismissButton = { TextButton(onClick = { model.confirm(null) }) { Text(stringResource(R.string.ew_keep)) } },
        )
    }
}

/**
 * Green or red panel chosen by success; the title colour uses the fully qualified theme success
 * because the Boolean parameter of the same name shadows the import.
 */
@Composable
private fun StatusCard(
    success: Boolean, title: String, subtitle: String, action: @Composable () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth()
            .background(if (success) successLight else dangerLight, RoundedCornerShape(14.dp)).padding(14.dp),
    ) {
        Text(title, color = if (success) com.evtano.app.ui.theme.success else danger, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        // With no subtitle a 10dp spacer stands in, so the gap above the action stays the same.
        if (subtitle.isNotBlank()) {
            Text(subtitle, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 2.dp, bottom = 10.dp))
        } else Spacer(Modifier.height(10.dp))
        action()
    }
}

/**
 * Reads every value from s.form and writes each change through model.edit with a copy, so each
 * keystroke produces a new form value rather than mutating one.
 */
@Composable
private fun TransportCard(
    s: EwayState, model: EwayBillViewModel, onPickDate: () -> Unit,
) {
    val f = s.form
    AppCard(padding = Dimens.cardPadding) {
        Text(stringResource(R.string.ew_step1), color = textPrimary, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Supply type dropdown.
        var open by remember { mutableStateOf(false) }
        Box {
            AppCard(padding = 10.dp, onClick = { open = true }) {
                // Looks the stored code up in the loaded list. If it is missing, the raw code is
                // shown.
                val current = s.subSupply.firstOrNull { it.first == f.subSupply }
                Text(
                    stringResource(R.string.ew_supply_type),
                    color = textSecondary, style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    current?.second ?: f.subSupply,
                    color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold,
                )
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // Each item writes only its code (first) into the form, and the label (second) is
                // for display.
                s.subSupply.forEach { t ->
                    DropdownMenuItem(
                        text = { Text(t.second) },
                        onClick = { model.edit { f2 -> f2.copy(subSupply = t.first) }; open = false },
                    )
                }
            }
        }
        // The description field appears only while the supply code is "8" and caps input at 60
        // characters. Switching to another code hides it but leaves its text in the form.
        if (f.subSupply == "8") {
            Spacer(Modifier.height(8.dp))
            BkTextField(f.subSupplyDesc, { v -> model.edit { it.copy(subSupplyDesc = v.take(60)) } }, stringResource(R.string.ew_supply_desc))
        }

        Spacer(Modifier.height(10.dp))
        Text(stringResource(R.string.ew_mode), color = textSecondary, style = MaterialTheme.typography.bodySmall)
        LazyRow(Modifier.padding(top = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip is labelled with the raw mode code m.first, and selecting it stores that
            // same code in form.mode.
            items(s.modes.size) { i ->
                val m = s.modes[i]
                FilterChipPill(m.first, f.mode == m.first, primaryTeal, chipNeutralBg, {
                    model.edit { f2 -> f2.copy(mode = m.first) }
                })
            }
        }

        Spacer(Modifier.height(10.dp))
        // Mode "1" shows the vehicle number and type, and any other mode shows the document number
        // and date instead. The hidden branch's values stay in the form.
        if (f.mode == "1") {
            // Uppercased before the 20-character cap, so typing "wb12ab1234" stores "WB12AB1234".
            BkTextField(f.vehicleNo, { v -> model.edit { it.copy(vehicleNo = v.uppercase().take(20)) } }, stringResource(R.string.ew_vehicle_no), placeholder = "WB12AB1234")
            Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The two chips set vehicleType to "R" or "O". While it holds neither, no chip is
                // selected.
                FilterChipPill(stringResource(R.string.ew_regular), f.vehicleType == "R", primaryTeal, chipNeutralBg, {
                    model.edit { it.copy(vehicleType = "R") }
                })
                FilterChipPill(stringResource(R.string.ew_odc), f.vehicleType == "O", primaryTeal, chipNeutralBg, {
                    model.edit { it.copy(vehicleType = "O") }
                })
            }
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Document number is capped at 30 characters and shares the row equally with the
                // date box.
                BkTextField(f.docNo, { v -> model.edit { it.copy(docNo = v.take(30)) } }, stringResource(R.string.ew_doc_no), modifier = Modifier.weight(1f))
                ToolDateBox(stringResource(R.string.ew_doc_date), f.docDate, onPickDate, modifier = Modifier.weight(1f))
            }
        }

        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // Transporter id is uppercased and capped at 15 characters.
            BkTextField(f.transporterId, { v -> model.edit { it.copy(transporterId = v.uppercase().take(15)) } }, stringResource(R.string.ew_transporter_id), modifier = Modifier.weight(1f))
            // Filtering digits before take(4) keeps punctuation from using up the limit. "1,250
            // km" becomes "1250" and "12345" becomes "1234", so the largest value is 9999.
            BkTextField(
                f.distance, { v -> model.edit { it.copy(distance = v.filter { c -> c.isDigit() }.take(4)) } },
                stringResource(R.string.ew_distance), modifier = Modifier.weight(1f), keyboardType = KeyboardType.Number,
            )
        }
        Spacer(Modifier.height(8.dp))
        // Transporter name is capped at 100 characters, and the distance hint below sits under
        // this row.
        BkTextField(f.transporterName, { v -> model.edit { it.copy(transporterName = v.take(100)) } }, stringResource(R.string.ew_transporter_name))
        Text(stringResource(R.string.ew_distance_hint), color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 6.dp))
    }
}
