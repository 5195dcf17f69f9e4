/*
 * Registers the close-FY route and draws its screen from the state of CloseFyViewModel. The screen
 * shows a year picker, one row per prefix type with its current and last values and an editable
 * new value, and a confirm checkbox. Every user edit goes straight back to the model through
 * pickFy, prefix or confirm, and the screen redraws from the updated state. The bottom button
 * opens a yes/no dialog only once the checkbox is ticked, and only the yes answer calls
 * model.save.
 */
package com.evtano.app.ui.screens.tools.closefy

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** FY choices as labels + per-prefix inputs + a confirm checkbox. */
fun NavGraphBuilder.closeFyGraph(nav: NavController) {
    // Back navigation only pops this destination, so whatever screen opened the tool is shown
    // again.
    composable("tools/close-fy") { CloseFyRoute(onBack = { nav.popBackStack() }) }
}

@Composable
fun CloseFyRoute(onBack: () -> Unit, model: CloseFyViewModel = hiltViewModel()) {
    // The state is collected with the lifecycle, so collection pauses while the screen is not
    // started, and each new state redraws the whole screen.
    val s by model.state.collectAsStateWithLifecycle()
    // Shared loading tracking is on under the key "close-fy" while either the loading or the busy
    // flag is set.
    TrackLoading(key = "close-fy", on = s.loading || s.busy)
    // Whether the dialog is visible is local UI state kept by remember rather than in the view
    // model, so it does not survive a configuration change.
    var confirmDialog by remember { mutableStateOf(false) }

    // imePadding lifts the content above the soft keyboard, so the prefix fields stay reachable
    // while typing.
    Column(Modifier.fillMaxSize().background(background).imePadding()) {
        EvtaNoHeader(title = stringResource(R.string.cfy_title),
            subtitle = stringResource(R.string.cfy_sub), onBack = onBack)
        // weight(1f) gives the scrolling body only the height left after the header and bottom
        // bar, which keeps the action button pinned at the bottom.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ToolHint(stringResource(R.string.cfy_how))
            if (s.done)
                // The done hint puts the literal "20" in front of the fy value, so an fy of 25
                // reads as 2025.
                ToolHint(stringResource(R.string.cfy_done, "20${s.fy}"))

            if (s.choices.isNotEmpty()) {
                AppCard(padding = Dimens.cardPadding) {
                    Text(stringResource(R.string.cfy_start), color = textPrimary,
                        fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    Spacer(Modifier.height(8.dp))
                    val display = s.choices.map { "FY 20$it" }
                    // indexOf returns -1 when s.fy is not among the choices. coerceAtLeast(0) then
                    // highlights the first choice, but s.fy itself stays unchanged until pickFy is
                    // called.
                    ToolChoiceRow(display, s.choices.indexOf(s.fy).coerceAtLeast(0), model::pickFy)
                }
            }

            if (s.rows.isNotEmpty()) {
                AppCard(padding = Dimens.cardPadding) {
                    Text(stringResource(R.string.cfy_prefixes), color = textPrimary,
                        fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                    s.rows.forEachIndexed { i, r ->
                        if (i > 0) HorizontalDivider(Modifier.padding(vertical = 6.dp), color = com.evtano.app.ui.theme.border) else Spacer(Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(r.label, color = textPrimary, fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold, maxLines = 1,
                                    overflow = TextOverflow.Ellipsis)
                                // A blank or empty last value is shown as a dash rather than as
                                // empty text.
                                Text(stringResource(R.string.cfy_now, r.current, r.last.ifBlank { "—" }),
                                    color = textSecondary, fontSize = 12.sp, maxLines = 1,
                                    overflow = TextOverflow.Ellipsis)
                            }
                            Spacer(Modifier.width(8.dp))
                            // Each keystroke is sent to the model keyed by the row type. The field
                            // displays r.new from state, so typed text appears only if the model
                            // writes it back into that row.
                            BkTextField(value = r.new, onValueChange = { model.prefix(r.type, it) },
                                placeholder = "", modifier = Modifier.width(132.dp), minHeight = 40.dp)
                        }
                    }
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth().clickable { model.confirm(!s.confirm) }) {
                Checkbox(checked = s.confirm, onCheckedChange = model::confirm,
                    colors = CheckboxDefaults.colors(checkedColor = primaryTeal))
                Text(stringResource(R.string.cfy_confirm), color = textPrimary,
                    style = MaterialTheme.typography.bodyMedium)
            }
        }
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            // The button is always enabled; a click while the checkbox is unticked is silently
            // ignored.
            PrimaryButton(text = stringResource(R.string.cfy_btn, "20${s.fy}"),
                onClick = { if (s.confirm) confirmDialog = true },
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight),
                icon = AppIcons.calendar)
        }
    }

    // Every way out of the dialog clears its flag, and only the yes button goes on to call save.
    if (confirmDialog) {
        AlertDialog(
            onDismissRequest = { confirmDialog = false },
            confirmButton = { TextButton(onClick = { confirmDialog = false; model.save() }) { Text(stringResource(R.string.common_yes)) } },
            dismissButton = { TextButton(onClick = { confirmDialog = false }) { Text(stringResource(R.string.common_no)) } },
            title = { Text(stringResource(R.string.cfy_btn, "20${s.fy}")) },
            text = { Text(stringResource(R.string.cfy_confirm)) },
        )
    }
}
