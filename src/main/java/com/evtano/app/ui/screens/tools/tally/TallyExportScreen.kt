/*
 * Lets the user pick a tally export period and a set of parts, then start the export. The screen
 * reads an immutable state snapshot from TallyViewModel and sends every user action back through
 * the model's period, from, to, toggle and export methods, so the UI never edits that state
 * directly. The only local state is which date picker is open: each date box sets it, and the
 * picker dialog shown at the bottom writes the chosen date back through the model.
 */
package com.evtano.app.ui.screens.tools.tally

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolDateBox
import com.evtano.app.ui.screens.tools.ToolDatePicker
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** Tally export — choose a period and parts. */
@Composable
fun TallyExportRoute(onBack: () -> Unit, model: TallyViewModel = hiltViewModel()) {
    // Collects state only while the lifecycle is at least STARTED; each new snapshot recomposes
    // the whole screen.
    val s by model.state.collectAsStateWithLifecycle()
    TrackLoading("tally", s.busy)
    // Which date is being picked: "from", "to", or null when no picker is shown.
    var picking by remember { mutableStateOf<String?>(null) }

    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(stringResource(R.string.tl_title), stringResource(R.string.tl_subtitle), onBack = onBack)

        // Weight 1f gives the scrolling content the height left after the header and bottom bar,
        // so the export bar stays pinned below it and verticalScroll gets a bounded height.
        Column(
            Modifier.weight(1f).verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            AppCard(padding = Dimens.cardPadding) {
                Text(stringResource(R.string.tl_period), fontWeight = FontWeight.Bold, color = textPrimary,
                    style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(8.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Chips follow the declaration order of TallyPeriod; the highlighted chip is
                    // the one equal to s.period, so exactly one is selected whenever s.period is
                    // one of the entries.
                    items(TallyPeriod.entries.size) { i ->
                        val p = TallyPeriod.entries[i]
                        FilterChipPill(stringResource(p.label), p == s.period, primaryTeal, chipNeutralBg) { model.period(p) }
                    }
                }
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Both boxes share weight 1f, so they split the row width equally; tapping
                    // only records which end is being edited, and the picker dialog below does the
                    // rest.
                    ToolDateBox(stringResource(R.string.tl_from), s.from, { picking = "from" }, Modifier.weight(1f))
                    ToolDateBox(stringResource(R.string.tl_to), s.to, { picking = "to" }, Modifier.weight(1f))
                }
            }

            AppCard(padding = Dimens.cardPadding) {
                Text(stringResource(R.string.tl_what), fontWeight = FontWeight.Bold, color = textPrimary,
                    style = MaterialTheme.typography.titleSmall)
                // The divider is drawn only before rows after the first, so three parts give two
                // dividers and none sits above the first row or below the last.
                TallyPart.entries.forEachIndexed { i, p ->
                    if (i > 0) HorizontalDivider(color = border)
                    // The whole row and the checkbox both call toggle, so a tap anywhere on the
                    // row flips the part; the checked state comes from s.parts, so it changes only
                    // once the model emits new state.
                    Row(
                        Modifier.fillMaxWidth().clickable { model.toggle(p) }
                            .padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = p in s.parts,
                            onCheckedChange = { model.toggle(p) },
                            colors = CheckboxDefaults.colors(checkedColor = primaryTeal),
                        )
                        Text(stringResource(p.label), color = textPrimary, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }

            ToolHint(stringResource(R.string.tl_how))
        }

        // Sits outside the weighted column, so it is always visible; navigationBarsPadding keeps
        // the button clear of the system navigation bar.
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            // The hint appears only when no part is selected.
            if (s.parts.isEmpty()) {
                Text(stringResource(R.string.tl_pick_one),
                    Modifier.padding(horizontal = Dimens.pagePadding, vertical = 4.dp),
                    color = textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            PrimaryButton(
                stringResource(R.string.tl_export), onClick = model::export,
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight),
                icon = AppIcons.share,
            )
        }
    }

    // The key captured as it chooses both the date shown and the setter called; any key other than
    // "from" is treated as "to", and only onDismiss clears the key here.
    picking?.let {
        ToolDatePicker(
            date = if (it == "from") s.from else s.to,
            onPicked = { d -> if (it == "from") model.from(d) else model.to(d) },
            onDismiss = { picking = null },
        )
    }
}
