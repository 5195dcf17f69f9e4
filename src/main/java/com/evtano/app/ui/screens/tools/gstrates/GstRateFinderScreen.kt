/*
 * Renders a searchable list of GST rate rows reached at the "tools/gst-rates" route.
 * GstRateFinderRoute collects the view model's state, sends each edit of the search text to
 * model.query and each chip pick to model.rate, then draws the rows in state.hits as expandable
 * RateCards. Which messages appear depends on three state values: whether loading has finished,
 * whether any query or rate filter is active, and whether any rows matched. The search box asks
 * for focus once, when the screen first enters composition.
 */
package com.evtano.app.ui.screens.tools.gstrates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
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
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

/**
 * Reverse GST lookup: search HSN rate rows by entering an HSN code or describing
 * the item, and filter by picking one of the listed GST rates. The query box
 * auto-focuses on landing.
 */
@Suppress("FunctionNaming")
fun NavGraphBuilder.gstRatesGraph(nav: NavController) {
    // The back action pops this destination off the navigation stack.
    composable("tools/gst-rates") { GstRateFinderRoute(onBack = { nav.popBackStack() }) }
}

/** The picker's GST rate steps. */
private val RATES = listOf(5.0, 18.0, 40.0, 3.0, 0.25, 1.5)

/** A tidy "5%" / "0.25%" label for picker chips and badges. */
private fun pct(r: Double) = if (r % 1.0 == 0.0) "${r.toInt()}%" else "${r}%"

/** (text, background) tone for each GST slab. */
private fun tone(r: Double): Pair<Color, Color> = when (r) {
    // Only four slabs get coloured tones; 0.25, 1.5 and any other rate fall through to the neutral
    // text and chip pair.
    5.0 -> success to successLight
    18.0 -> infoBlue to infoBlueLight
    40.0 -> danger to dangerLight
    3.0 -> warning to warningLight
    else -> textSecondary to chipNeutralBg
}

@Composable
fun GstRateFinderRoute(onBack: () -> Unit, model: GstRatesViewModel = hiltViewModel()) {
    // The state is collected only while the lifecycle is at least STARTED, so updates pause while
    // the screen is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // Open straight in the HSN search box and pop the keyboard on landing.
    val focus = remember { FocusRequester() }
    // The Unit key runs this once per entry into composition, and runCatching swallows any
    // exception requestFocus throws, for example when the requester is not attached yet.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    // imePadding shrinks the column above the keyboard that opens with the auto-focused field.
    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding().imePadding()) {
        EvtaNoHeader(
            title = stringResource(R.string.gr_title),
            subtitle = stringResource(R.string.gr_subtitle),
            onBack = onBack,
            showActions = false,
            showContent = true,
            bottomContent = {
                SearchField(
                    value = state.query,
                    onValueChange = model::query,
                    placeholder = stringResource(R.string.gr_placeholder),
                    modifier = Modifier.fillMaxWidth().focusRequester(focus),
                )
            },
        )
        // weight(1f) gives the list all the height left below the header.
        LazyColumn(
            contentPadding = PaddingValues(Dimens.pagePadding, 10.dp, Dimens.pagePadding, 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.weight(1f),
        ) {
            item {
                // With no rate set, indexOf(-1.0) returns -1 and no chip is selected; with rate
                // 40.0 the index is 2. onSelect maps the chip index back into RATES, so the list
                // order must match the chip order.
                ToolChoiceRow(
                    options = RATES.map { pct(it) },
                    selectedIndex = RATES.indexOf(state.rate ?: -1.0),
                    onSelect = { model.rate(RATES[it]) },
                )
            }
            // The screen counts as empty only when the query is blank and no rate filter is set.
            val empty = state.query.isBlank() && state.rate == null
            // Nothing is shown before loading finishes. After that, the empty case shows the start
            // prompt, and an active filter with zero hits shows the no-match text.
            if (state.loaded && (empty || state.hits.isEmpty())) {
                item {
                    Text(
                        stringResource(if (empty) R.string.gr_start else R.string.gr_none),
                        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                        textAlign = TextAlign.Center,
                        color = textTertiary, style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            if (empty) {
                // The note and its source and as-of line appear only in the empty state, under the
                // chips.
                item { ToolHint("${stringResource(R.string.gr_note)}\n\n${stringResource(R.string.gr_source, state.source, state.asOf)}") }
            }
            // The key joins schedule, serial and HSN and then the index, so two rows with
            // identical text still get distinct keys.
            items(state.hits.size, key = { state.hits[it].schedule + state.hits[it].serial + state.hits[it].hsn + it }) { i ->
                RateCard(state.hits[i])
            }
            // An ellipsis row follows the cards whenever the model's more flag is set.
            if (state.more) {
                item { Text("…", Modifier.fillMaxWidth().padding(8.dp), textAlign = TextAlign.Center, color = textTertiary) }
            }
            // Adds a little trailing space after a non-empty result list.
            if (!empty && state.hits.isNotEmpty()) item { Spacer(Modifier.height(4.dp)) }
        }
    }
}

/** One HSN match: code, description, schedule line and a GST tone badge. */
@Composable
private fun RateCard(row: RateRow) {
    // Keying remember on the row resets the card to collapsed when a different row is placed in
    // this slot.
    var open by remember(row) { mutableStateOf(false) }
    val (fg, bg) = tone(row.rate)
    // Tapping the card toggles open, which lifts the three-line cap on the description.
    AppCard(padding = Dimens.cardPadding, onClick = { open = !open }) {
        Row(verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f)) {
                Text(row.hsn, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = textPrimary)
                Text(
                    row.desc,
                    modifier = Modifier.padding(top = 2.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                    maxLines = if (open) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis,
                )
                // The serial suffix is added only when it is not blank, so rows without a serial
                // show just the schedule label.
                Text(
                    stringResource(R.string.gr_sched, row.schedule) + (if (row.serial.isNotBlank()) " · S.No ${row.serial}" else ""),
                    color = textTertiary,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 3.dp),
                )
            }
            Spacer(Modifier.width(10.dp))
            // The 58dp minimum width keeps the badges lined up from card to card even with short
            // labels such as "5%".
            Box(
                modifier = Modifier
                    .widthIn(min = 58.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(bg)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center,
            ) {
                // pct prints whole rates without decimals, so 18.0 shows as "18%" and 0.25 as
                // "0.25%".
                Text(pct(row.rate), fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, color = fg)
            }
        }
    }
}
