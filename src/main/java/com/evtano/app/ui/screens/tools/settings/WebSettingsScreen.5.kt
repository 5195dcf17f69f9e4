package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary

@Composable
private fun ThemePage(state: SettingsState, model: WebSettingsViewModel) {
    // A missing or null value becomes an empty string, so the preview is still requested.
    val theme = state.values["print_theme"]?.toString().orEmpty()
    // Re-render the preview whenever the selected print theme changes.
    LaunchedEffect(theme) { model.preview(theme) }

    val preview = state.preview

    Column(
        modifier = Modifier.fillMaxWidth().background(background).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The box takes 62% of the column width, with height set by the 0.707 ratio. On a
        // 400dp-wide column it is 248dp wide and about 351dp tall.
        Box(
            modifier = Modifier.fillMaxWidth(0.62f).aspectRatio(0.707f)
                .background(surface).border(1.dp, border),
            contentAlignment = Alignment.Center,
        ) {
            if (preview != null) {
                // The last bitmap stays visible during a reload and is dimmed to 35% behind the
                // spinner, not removed.
                Image(
                    bitmap = preview.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(if (state.previewBusy) 0.35f else 1f),
                )
            }
            when {
                // Busy is checked first, so the spinner replaces any message even when no bitmap
                // exists yet.
                state.previewBusy -> CircularProgressIndicator(
                    modifier = Modifier.size(30.dp), color = primaryTeal, strokeWidth = 3.dp,
                )
                // The message appears only when idle with no bitmap. The no-bill text is chosen
                // over the generic failure text.
                preview == null -> Text(
                    stringResource(
                        if (state.previewNoBill) R.string.ivs_no_preview
                        else R.string.ivs_preview_failed,
                    ),
                    modifier = Modifier.padding(16.dp), color = textSecondary,
                    textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    SettingsBand(stringResource(R.string.ivs_select_template))
    val t = choice("print_theme")
    ChoiceRow(t, state.values["print_theme"], model, false, true)

    SettingsBand(stringResource(R.string.ivs_thermal_design))
    val dt = choice("thermal_theme")
    ChoiceRow(dt, state.values["thermal_theme"], model, false, true)
}
