package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.SettingsRow
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

// One rendered block of the list.
private sealed interface Row {
    data class Section(val titleRes: Int) : Row
    data class Toggle(
        val toggle: NotificationToggle,
        val labelRes: Int,
        val subRes: Int,
        val value: Boolean,
    ) : Row
    /**
     * `key` scopes the saved dialog state, `wa` picks the WhatsApp or SMS label, and `label` is a
     * string resource id.
     */
    data class Msg(
        val key: String,
        val wa: Boolean,
        val label: Int,
        val value: Boolean,
    ) : Row
    data class Link(
        val titleRes: Int,
        val subtitleRes: Int,
        val onClick: () -> Unit,
    ) : Row
    data class AdvisorBrief(val onSave: (String) -> Unit) : Row
}

/**
 * Draws one paid message row (WhatsApp or SMS, one credit) plus its optional preview dialog. The
 * checked state comes from `on`, not from `row.value`.
 */
@Composable
private fun MsgRow(row: Row.Msg, on: Boolean, preview: String, model: WebSettingsViewModel) {
    // Whether the preview dialog is shown; saved per message key.
    var open by rememberSaveable(row.key) { mutableStateOf(false) }
    // Resolved once and reused for the row title and the dialog header.
    val name = stringResource(row.label)
    SettingsRow(
        title = name,
        subtitle = (if (row.wa) "WhatsApp" else "SMS") +
            " · " + stringResource(R.string.pm_one_credit),
        onClick = { onMsgRowClick(model, row, on) },
        trailing = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank preview hides the Preview chip, so the dialog can never be opened with
                // nothing to show.
                if (preview.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.pm_preview),
                        modifier =
                            Modifier
                                .padding(end = 10.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, border, RoundedCornerShape(8.dp))
                                .clickable { open = true }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                        color = primaryTeal,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // No change handler is given, so the switch only reflects `on`. Toggling goes
                // through the row's onClick, which passes the current `on` to onMsgRowClick.
                BkSwitch(checked = on, onCheckedChange = null)
            }
        },
    )
    // Both the dialog's own dismiss request and the Close text clear `open`. Because `open` is
    // saveable, an open dialog reappears after recreation.
    if (open) {
        androidx.compose.ui.window.Dialog(onDismissRequest = { open = false }) {
            // Chat-bubble preview of the rendered WhatsApp message.
            androidx.compose.foundation.layout.Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(surface),
            ) {
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    Text(
                        name,
                        color = textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        (if (row.wa) "WhatsApp" else "SMS") +
                            " · " + stringResource(R.string.pm_sample_note),
                        color = textSecondary,
                        fontSize = 12.sp,
                    )
                }
                // WhatsApp-bubble surface: background gutter + surface bubble.
                Text(
                    text = waText(preview),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(background)
                            .padding(14.dp)
                            .background(surface, RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                    color = textPrimary,
                    fontSize = 13.5.sp,
                    lineHeight = 19.sp,
                )
                // Padding comes after clickable, so the whole padded area accepts the tap.
                Text(
                    stringResource(R.string.pm_close),
                    modifier =
                        Modifier
                            .align(androidx.compose.ui.Alignment.End)
                            .clickable { open = false }
                            .padding(horizontal = 18.dp, vertical = 12.dp),
                    color = primaryTeal,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
