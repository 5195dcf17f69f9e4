package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.SettingsDivider
import com.evtano.app.ui.components.SettingsRadioRow
import com.evtano.app.ui.components.SettingsSwitchRow
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import org.json.JSONObject

@Composable
private fun FlatRows(list: List<Row>, state: SettingsState, model: WebSettingsViewModel) {
    list.forEachIndexed { idx, row ->
        val v = state.values[row.key]
        when (row) {
            is Row.Toggle -> SettingsSwitchRow(
                label = stringResource(row.label),
                checked = v == true,
                onCheckedChange = { model.toggle(row.key, it) },
                sub = row.sub?.let { stringResource(it) },
            )
            is Row.Choice -> if (row.key == "barcode_size") {
                // Full-width stacked radio options.
                Column {
                    // barcode_size draws its own label above the stacked options instead of using
                    // ChoiceRow.
                    Text(
                        stringResource(row.label),
                        color = textPrimary, fontSize = 15.sp,
                        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 10.dp, bottom = 2.dp),
                    )
                    // The stored value is compared by its string form, so a stored number still
                    // matches its string option key.
                    row.options.forEach { (key, lbl) ->
                        SettingsRadioRow(
                            title = stringResource(lbl),
                            selected = v?.toString() == key,
                            onClick = { model.toggle(row.key, key) },
                        )
                    }
                }
            } else {
                // Every other choice row is laid out by ChoiceRow.
                ChoiceRow(row, v, model)
            }
            is Row.Number -> Column(Modifier.fillMaxWidth().background(surface).padding(horizontal = 16.dp, vertical = 8.dp)) {
                BkTextField(
                    value = v?.toString().orEmpty(),
                    onValueChange = { numberChanged(model, row, it) },
                    label = stringResource(row.label),
                    keyboardType = KeyboardType.Number,
                )
            }
            is Row.Text -> Column(Modifier.fillMaxWidth().background(surface).padding(horizontal = 16.dp, vertical = 8.dp)) {
                // Only lines == 1 is single-line; more lines double the minimum field height.
                BkTextField(
                    value = v?.toString().orEmpty(),
                    onValueChange = { textChanged(model, row, it) },
                    label = stringResource(row.label),
                    singleLine = row.lines == 1,
                    minHeight = if (row.lines > 1) Dimens.fieldHeight * 2 else Dimens.fieldHeight,
                )
            }
            is Row.Msg -> MsgRow(row, v == true, (state.values["previews"] as? JSONObject)?.optString(row.key).orEmpty(), model)
        }
        // Dividers go only between rows, never after the last, and an empty list draws nothing.
        if (idx < list.lastIndex) SettingsDivider()
    }
}

@Composable
private fun SectionTabs(active: String, onSelect: (String) -> Unit) {
    // The layout Row is fully qualified because the name Row already refers to the settings row
    // type used above.
    androidx.compose.foundation.layout.Row(
        Modifier
            .fillMaxWidth()
            .background(surface)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The "all" section gets no tab; the others keep their order in WEB_SECTIONS.
        WEB_SECTIONS.filter { it != "all" }.forEach { sid ->
            val sel = sid == active
            val meta = SECTION_META[sid]
            androidx.compose.foundation.layout.Row(
                Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (sel) primaryTeal else background)
                    .border(1.dp, if (sel) primaryTeal else border, RoundedCornerShape(20.dp))
                    .clickable { onSelect(sid) }
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Sections without an entry in SECTION_META fall back to the Settings icon. The
                // icon has no content description because the label text follows it.
                Icon(meta?.icon ?: Icons.Default.Settings, null, tint = if (sel) surface else textSecondary, modifier = Modifier.size(16.dp))

                Spacer(Modifier.width(4.dp))
                // Without metadata, the raw section id is shown as the label.
                Text(
                    meta?.label?.value() ?: sid, color = if (sel) surface else textSecondary, fontSize = 11.sp,
                    fontWeight = if (sel) FontWeight.Bold else FontWeight.Normal, textAlign = TextAlign.Center,
                )
            }
        }
    }
}
