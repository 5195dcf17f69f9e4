package com.evtano.app.ui.screens.tools.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.components.SettingsDivider
import com.evtano.app.ui.components.SettingsSwitchRow
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary

// The phone alerts and the prefix card sections of the web settings screen.
@Composable
private fun PhoneAlerts() {
    // Each switch is written to the shared preferences as soon as it is toggled.
    val ctx = LocalContext.current
    // Remembered so the preferences lookup runs once rather than on every recomposition. The file
    // name and keys must match wherever these flags are read.
    val prefs = remember { ctx.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE) }
    // A missing key reads as true, so both alerts start enabled until switched off.
    var dueReminders by remember { mutableStateOf(prefs.getBoolean("due_reminders", true)) }
    var stockAlerts by remember { mutableStateOf(prefs.getBoolean("stock_alerts", true)) }

    SettingsBand(stringResource(R.string.ws_sec_phone))
    // Local state is updated first so the switch redraws at once. apply() then writes to disk
    // asynchronously without blocking the UI.
    SettingsSwitchRow(
        label = stringResource(R.string.pref_due_reminders),
        checked = dueReminders,
        onCheckedChange = remember(prefs) {
            { v -> dueReminders = v; prefs.edit().putBoolean("due_reminders", v).apply() }
        },
        sub = stringResource(R.string.pref_due_reminders_sub))
    SettingsDivider()
    SettingsSwitchRow(
        label = stringResource(R.string.pref_stock_alerts),
        checked = stockAlerts,
        onCheckedChange = remember(prefs) {
            { v -> stockAlerts = v; prefs.edit().putBoolean("stock_alerts", v).apply() }
        },
        sub = stringResource(R.string.pref_stock_alerts_sub))
    SettingsDivider()
}

@Composable
private fun PrefixCard(state: SettingsState, model: WebSettingsViewModel) {
    SettingsBand(stringResource(R.string.ws_sec_prefixes))
    Column(
        Modifier
            .fillMaxWidth()
            .background(surface)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(stringResource(R.string.ws_prefixes_sub),
            style = MaterialTheme.typography.bodySmall, color = textSecondary)
        Spacer(Modifier.height(16.dp))
        // Two prefix fields per row
        PREFIX_TYPES.chunked(2).forEach { pair ->
            Row(
                Modifier.padding(bottom = Dimens.fieldGap),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                verticalAlignment = Alignment.Top,
            ) {
                // With an odd number of prefix types, the last row holds one field, and weight(1f)
                // stretches it across the row. Five types give rows of 2, 2 and 1. A type with no
                // stored prefix shows an empty field, and each field's callback is remembered per
                // model and type.
                pair.forEach { (type, labelRes) ->
                    BkTextField(
                        value = state.prefixes[type].orEmpty(),
                        onValueChange = remember(model, type) { { model.prefix(type, it) } },
                        label = stringResource(labelRes),
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}
