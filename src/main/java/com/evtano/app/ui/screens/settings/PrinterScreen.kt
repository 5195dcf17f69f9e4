/*
 * Shows the printer settings page: PrinterRoute collects PrinterViewModel's state, turns any
 * pending message into an app notice, and passes the state and the model to PrinterScreen, which
 * draws everything from that one snapshot. Each control calls straight back into the model
 * (refresh, select, width, useThermal, testPrint, save), and the screen redraws when the new state
 * arrives. The Bluetooth permission is requested through an activity-result launcher whose
 * callback always refreshes. Paired devices are filtered to likely printers unless the user asks
 * to see all of them.
 */
package com.evtano.app.ui.screens.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evtano.app.R
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.components.SettingsDivider
import com.evtano.app.ui.components.SettingsRadioRow
import com.evtano.app.ui.components.SettingsRow
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.print.ThermalPrinter

@Composable
fun PrinterRoute(onBack: () -> Unit, model: PrinterViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates made in the background show up when the screen returns.
    val state by model.uiState.collectAsStateWithLifecycle()
    TrackLoading("printer", state.busy)
    val snackbar = remember { SnackbarHostState() }
    // A pending message is shown as a notice, then consumed.
    LaunchedEffect(state.message) {
        // The effect is keyed on the message value, so a null message does nothing, and the same
        // value set twice in a row without a change in between does not restart it.
        val msg = state.message ?: return@LaunchedEffect
        AppNotice.show(msg)
        model.consumeMessage()
    }
    // PrinterScreen is given both the state and the model, because its controls call the model
    // directly rather than through lambdas from here.
    PrinterScreen(state, snackbar, onBack, model)
}

@Composable
fun PrinterScreen(
    state: PrinterUiState,
    snackbar: SnackbarHostState,
    onBack: () -> Unit,
    vm: PrinterViewModel,
) {
    // The callback ignores the granted flag, so refresh runs whether the user allowed or denied
    // the request.
    val permissionRequest = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { vm.refresh() }

    // Ask for the printer permission once when the screen opens; Refresh asks again while it's still missing.
    LaunchedEffect(Unit) {
        // A null from requiredPermission means no request is made. state.permission is read once
        // when the effect starts, so a later change does not prompt again.
        ThermalPrinter.requiredPermission()?.takeUnless { state.permission }?.let(permissionRequest::launch)
    }

    Box(Modifier.fillMaxSize().background(surface)) {
        Column(Modifier.fillMaxSize().navigationBarsPadding()) {
            EvtaNoHeader(
              title            = stringResource(R.string.ivs_bluetooth),
              subtitle         = stringResource(R.string.printer_screen_sub),
              onBack           = onBack,
              showActions      = false,
            )

            // weight(1f) gives the scrolling part all the height left after the header, which
            // keeps the save footer pinned below it instead of scrolling away.
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {

                // ── Paired printers header + refresh ──────────────────────────────────────────
                Row(
                  modifier          = Modifier.fillMaxWidth().background(background).padding(start = 16.dp, end = 8.dp),
                  verticalAlignment = Alignment.CenterVertically,
                ) {
                  Text(
                    stringResource(R.string.paired_printers),
                    modifier   = Modifier.weight(1f),
                    color      = textSecondary,
                    fontSize   = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                  )
                  Text(
                    stringResource(R.string.refresh),
                    color    = primaryTeal,
                    style    = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.clickable {
                      val permission = ThermalPrinter.requiredPermission()
                      // This follows the same rule as the opening request: it asks for the
                      // permission only while one is required and missing, and otherwise refreshes
                      // directly.
                      if (permission != null && !state.permission) permissionRequest.launch(permission)
                      else vm.refresh()
                    }.padding(horizontal = 8.dp, vertical = 10.dp),
                  )
                }

                // ── Printer list / status messages ────────────────────────────────────────────
                // By default only devices that look like printers are listed, plus the saved one.
                val shown = if (state.showAll) state.devices
                else state.devices.filter { it.likelyPrinter || it.address == state.selected?.address }
                // The first matching case wins, so a missing permission hides the Bluetooth and
                // empty-list hints. For example, with no permission and no devices, only
                // bt_permission_needed is shown. pr_none_found applies when devices exist but the
                // filter removes them all, such as three paired headsets and no saved printer.
                val status = when {
                  !state.permission             -> R.string.bt_permission_needed
                  !state.bluetoothOn            -> R.string.bt_off
                  state.devices.isEmpty()       -> R.string.no_paired_printers
                  shown.isEmpty()               -> R.string.pr_none_found
                  else                          -> null
                }
                // Only one status line is ever shown, and it sits above any device rows that
                // follow.
                status?.let {
                  Text(
                    stringResource(it),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    color    = textSecondary,
                    style    = MaterialTheme.typography.bodyMedium,
                  )
                }
                // A device with a blank name is listed by its address, and a divider goes between
                // rows but not after the last one.
                shown.forEachIndexed { i, device ->
                  val name = device.name.ifBlank { device.address }
                  // Selection is matched by address, so a device counts as selected even when it
                  // is a different object from the saved one.
                  SettingsRadioRow(
                    title    = name,
                    selected = state.selected?.address == device.address,
                    onClick  = { vm.select(device) },
                    icon     = com.evtano.app.ui.theme.AppIcons.print,
                    value    = device.address,
                  )
                  if (i < shown.lastIndex) SettingsDivider()
                }

                // Offer to reveal the hidden devices, or to go back to printers only.
                val hidden = state.devices.size - shown.size
                // hidden is always 0 in show-all mode, so the showAll check keeps the link visible
                // so the user can switch back. For example, with 5 paired devices and 2 shown, the
                // link offers to show 3 more.
                if (hidden > 0 || state.showAll) {
                  Text(
                    if (state.showAll) stringResource(R.string.pr_show_printers)
                    else stringResource(R.string.pr_show_all, hidden),
                    modifier = Modifier
                      .clickable { vm.toggleShowAll() }
                      .padding(horizontal = 16.dp, vertical = 10.dp),
                    color = primaryTeal,
                    style = MaterialTheme.typography.labelLarge,
                  )
                }

                // A saved printer that isn't among the paired devices is still named here.
                state.selected?.takeIf { sel -> state.devices.none { it.address == sel.address } }?.let { sel ->
                  Text(
                    stringResource(R.string.saved_printer, sel.name.ifBlank { sel.address }),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                    color    = textTertiary,
                    style    = MaterialTheme.typography.bodySmall,
                  )
                }
                // The pairing hint is shown in every state, below any list or status text.
                Text(
                  stringResource(R.string.pair_hint),
                  modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 10.dp),
                  color    = textTertiary,
                  style    = MaterialTheme.typography.bodySmall,
                )

                // ── Paper Width ───────────────────────────────────────────────────────────────
                SettingsBand(stringResource(R.string.paper_width))
                // The chips sit in a row with 8 dp gaps, top-aligned, under the paper-width band.
                Row(
                  modifier              = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                  horizontalArrangement = Arrangement.spacedBy(8.dp),
                  verticalAlignment     = Alignment.Top,
                ) {
                  // Only 58 and 80 are offered. If state.width holds any other value, no chip
                  // appears selected until one is tapped.
                  listOf(58, 80).forEach { width ->
                    FilterChipPill(
                      label    = "${width} mm",
                      selected = width == state.width,
                      activeColor = primaryTeal,
                      activeBg = chipNeutralBg,
                      onClick  = { vm.width(width) },
                    )
                  }
                }

                // ── Print to thermal printer ──────────────────────────────────────────────────
                SettingsDivider()
                // Without a selected printer, the row has no click handler and the switch is
                // disabled and shown off, even if state.useThermal is true. The row's click sends
                // the opposite of the stored flag, while the switch sends its own new value.
                SettingsRow(
                  title           = stringResource(R.string.print_to_thermal),
                  subtitle        = stringResource(R.string.print_to_thermal_sub),
                  onClick         = if (state.selected != null) {{ vm.useThermal(!state.useThermal) }} else null,
                  trailing        = {
                    BkSwitch(
                      checked   = state.useThermal && state.selected != null,
                      onCheckedChange = vm::useThermal,
                      enabled   = state.selected != null,
                    )
                  },
                )
                // In the test-print row below, the title changes to the printing label while
                // state.busy is true, and the row's click still calls testPrint in either case.
                SettingsDivider()

                // ── Test Print ───────────────────────────────────────────────────────────────
                SettingsRow(
                  title    = stringResource(if (state.busy) R.string.printing else R.string.test_print),
                  leadingIcon = com.evtano.app.ui.theme.AppIcons.print,
                  onClick  = vm::testPrint,
                  iconTint = primaryTeal,
                )
                SettingsDivider()
                // The bottom spacer keeps the last row from sitting right against the pinned
                // footer when the list is scrolled to the end.
                Spacer(Modifier.height(Dimens.pageBottomPadding))
            }

            // ── Pinned Footer ─────────────────────────────────────────────────────────────────
            Column(Modifier.background(surface)) {
              HorizontalDivider(color = border)
              // Save is a separate call from the per-control calls above. The button's height is
              // the shared action height plus 4 dp.
              PrimaryButton(
                text        = stringResource(R.string.save_settings),
                onClick     = vm::save,
                modifier    = Modifier
                  .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                  .height(Dimens.actionButtonHeight + 4.dp),
                icon = com.evtano.app.ui.theme.AppIcons.checkCircle,
              )
            }
        }
        // Bottom-anchored, lifted clear of the save bar.
        SnackbarHost(snackbar, Modifier.align(Alignment.BottomCenter).padding(bottom = 72.dp))
    }
}
