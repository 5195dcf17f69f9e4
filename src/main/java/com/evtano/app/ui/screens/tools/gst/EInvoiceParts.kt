/*
 * Small display pieces for the e-invoice tool screens: tinted rule cards, a bulleted alert strip,
 * scrolling tab pills, and a footer hint. RuleTone holds the foreground and background pair that
 * RuleCard and AccountAlertStrip colour with. RuleCard uses both colours, while the strip uses
 * only fg on its own neutral surface. AppTabs keeps no selection of its own: the caller passes
 * selected and updates it from onSelect.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** Colour pair of a rule card or alert line: Teal informs, Red warns. */
enum class RuleTone(val fg: Color, val bg: Color) {
    Teal(primaryTeal, tealLight),
    Red(danger, dangerLight),
}

/** One line of an [AccountAlertStrip]. */
data class AlertLine(val text: String, val tone: RuleTone)

/** A tinted note with an optional bold title. */
@Composable
fun RuleCard(text: String, tone: RuleTone, modifier: Modifier = Modifier, title: String? = null) {
    /**
     * The top padding comes before the background, so it leaves an untinted gap above the box. The
     * second 12dp pads the text inside the tint.
     */
    Column(
        modifier.fillMaxWidth().padding(top = 10.dp)
            .background(tone.bg, RoundedCornerShape(12.dp))
            .padding(12.dp),
    ) {
        if (title != null) {
            Text(title, color = tone.fg, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        }
        Text(text, color = textPrimary, style = MaterialTheme.typography.bodySmall)
    }
}

/** Alert lines stacked in one strip, each in its tone's colour. */
@Composable
fun AccountAlertStrip(lines: List<AlertLine>, modifier: Modifier = Modifier) {
    Column(
        modifier.fillMaxWidth().background(surface, RoundedCornerShape(12.dp))
            .border(1.dp, border, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Each line gets a bullet prefix. An empty list still draws the bordered strip, holding
        // only its padding.
        lines.forEach { Text("• ${it.text}", color = it.tone.fg, style = MaterialTheme.typography.bodySmall) }
    }
}

/** A scrollable row of tab pills; the selected one is filled teal. */
@Composable
fun AppTabs(tabs: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier = Modifier) {
    // Scrolls sideways, so a long set of tabs never wraps or squeezes.
    Row(
        modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        tabs.forEachIndexed { i, label ->
            val on = i == selected
            // background and border come before clickable and padding, so the whole pill, padding
            // included, is the tap area.
            Text(
                label,
                color = if (on) surface else textSecondary,
                fontWeight = if (on) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.background(if (on) primaryTeal else surface, RoundedCornerShape(20.dp))
                    .border(1.dp, if (on) primaryTeal else border, RoundedCornerShape(20.dp))
                    .clickable { onSelect(i) }
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            )
        }
    }
}

/** How the e-invoice round trip works, under the list. */
@Composable
fun FooterNote() {
    // The hint is inset to the page edges with a 12dp gap above it.
    ToolHint(
        stringResource(R.string.ei_how),
        Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
    )
}
