/*
 * Wraps the Material 3 Switch so toggles built with it share one palette: the caller's checked
 * state, callback, modifier and enabled flag pass straight through, and only the colours are fixed
 * here.
 */
package com.evtano.app.ui.components

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface

/** Track and border colours when unchecked. */
private val SwitchOffTrack = Color(0xFFB4BCC6)
/**
 * Darker than the off track, so an unchecked switch keeps a visible outline against its own fill.
 */
private val SwitchOffBorder = Color(0xFF6F7883)

/** Global switch styling — teal when on, neutral when off. */
@Composable
fun BkSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Disabled states reuse the enabled colours at reduced alpha (0.45 for the teal, 0.5 for the
    // off greys) while the thumb stays the surface colour, so a disabled switch still shows
    // whether it is on.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = surface,
            checkedTrackColor = primaryTeal,
            checkedBorderColor = primaryTeal,
            uncheckedThumbColor = surface,
            uncheckedTrackColor = SwitchOffTrack,
            uncheckedBorderColor = SwitchOffBorder,
            disabledCheckedThumbColor = surface,
            disabledCheckedTrackColor = primaryTeal.copy(alpha = 0.45f),
            disabledCheckedBorderColor = primaryTeal.copy(alpha = 0.45f),
            disabledUncheckedThumbColor = surface,
            disabledUncheckedTrackColor = SwitchOffTrack.copy(alpha = 0.5f),
            disabledUncheckedBorderColor = SwitchOffBorder.copy(alpha = 0.5f)
        )
    )
}
