package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.evtano.app.R
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.components.SettingsDivider
import com.evtano.app.ui.components.SettingsRadioRow
import com.evtano.app.ui.components.SettingsRow
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.utils.print.PrinterSettings

@Composable
private fun PrintPage(
    s: SettingsState,
    model: WebSettingsViewModel,
    onConnectBluetooth: () -> Unit,
) {
    val ctx = LocalContext.current
    var printer by remember { mutableStateOf(PrinterSettings.printer(ctx)) }
    var thermal by remember { mutableStateOf(PrinterSettings.useThermal(ctx)) }
    // Reload the stored printer choice whenever the screen comes back to the foreground.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        printer = PrinterSettings.printer(ctx)
        thermal = PrinterSettings.useThermal(ctx)
    }
    fun setThermal(on: Boolean) {
        // Thermal mode needs a paired printer; regular printing does not.
        if (on && printer == null) {
            // With no printer, nothing is saved and thermal stays off; the ON_RESUME reload picks
            // up a newly paired printer.
            onConnectBluetooth()
        } else {
            // Only the thermal flag changes here: the current printer and the stored paper width
            // are written back as they are. The flag is then read back from storage, so the radio
            // rows show what was saved rather than what was asked for.
            PrinterSettings.save(ctx, printer, PrinterSettings.paperWidth(ctx), on)
            thermal = PrinterSettings.useThermal(ctx)
        }
    }
    Column(
        Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top,
    ) {
        ToolHint(stringResource(R.string.ivs_default_note))
    }

    SettingsDivider()
    SettingsRadioRow(
        stringResource(R.string.ivs_regular),
        !thermal, { setThermal(false) }, icon = AppIcons.print,
    )
    SettingsBand(stringResource(R.string.ivs_page_size))
    ChoiceRow(choice("print_paper_size"), s.values["print_paper_size"], model, false)
    SettingsDivider()
    SettingsRadioRow(
        stringResource(R.string.ivs_bluetooth), thermal,
        { setThermal(true) }, icon = AppIcons.invoice,
    )
    SettingsBand(stringResource(R.string.ivs_device))
    SettingsRow(
        stringResource(R.string.ivs_connect),
        value = printer?.let { it.name.ifBlank { it.address } },
        valueColor = primaryTeal,
        onClick = onConnectBluetooth,
    )

    // Receipt options from the thermal section; the printer-theme row is left out.
    SettingsBand(stringResource(R.string.ivs_receipt_options))
    // first throws NoSuchElementException if the invoice page has no thermal section.
    val receipt = sectionsOf(SettingsPage.INVOICE)
        .first { it.title == R.string.ws_sec_thermal }
        .let { sec -> sec.rows.filter { it.key != "thermal_theme" } }
    FlatRows(receipt, s, model)
    SettingsDivider()
}
