/*
 * Registers two navigation destinations: a grouped list of reports, and a viewer for one report
 * picked by key. The list screen takes report items from its view model and sorts them into
 * ReportGroup buckets. Reports that no group lists go under MORE. The viewer collects state from
 * its own view model and shows period chips, custom from/to date boxes, sheet tabs and an Excel
 * share button, and draws the selected sheet as a scrollable grid. User choices go back to the
 * view model through from, to, sheet and shareExcel. Cell text passes through show, which
 * reformats number-like strings with IndianCurrency.format and strips the rupee sign.
 */
package com.evtano.app.ui.screens.tools.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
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
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolDateBox
import com.evtano.app.ui.screens.tools.ToolDatePicker
import com.evtano.app.ui.screens.tools.tally.TallyPeriod
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.invoice.IndianCurrency
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The reports list and the single-report viewer. */

// ── Navigation ──────────────────────────────────────────────────────────────────

fun NavGraphBuilder.webReportsGraph(nav: NavController) {
    // The list route takes no arguments; opening a report passes its key to WebReportRoutes.one to
    // build the viewer destination.
    composable("tools/reports") {
        WebReportsListRoute(
            onBack = { nav.popBackStack() },
            onOpen = { key -> nav.navigate(WebReportRoutes.one(key)) },
        )
    }
    // The key is declared as a string navigation argument, but WebReportRoute is not given it
    // directly; it exists only as an argument of this back-stack entry.
    composable(
        "tools/report/{key}",
        arguments = listOf(navArgument("key") { type = NavType.StringType }),
    ) {
        WebReportRoute(onBack = { nav.popBackStack() })
    }
}

// ── Reports list ────────────────────────────────────────────────────────────────

@Composable
fun WebReportsListRoute(
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
    model: WebReportsListViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops gathering list state while the screen is below the started
    // state.
    val state by model.state.collectAsStateWithLifecycle()
    TrackLoading("web-reports", state.loading)
    Column(modifier = Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(
            title = stringResource(R.string.wr_title),
            subtitle = stringResource(R.string.wr_subtitle),
            onBack = onBack,
        )
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .navigationBarsPadding(),
            contentPadding = PaddingValues(Dimens.pagePadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Groups are visited in enum declaration order, so the list shows groups in that
            // order. The MORE bucket is built by checking every group's keys, so a report lands
            // there only if no group at all lists it.
            ReportGroup.entries.forEach { group ->
                val reports = if (group == ReportGroup.MORE) {
                    // Reports that no group lists.
                    state.items.filter { r -> ReportGroup.entries.none { g -> r.key in g.keys } }
                } else {
                    // In ordinary groups, reports appear in the order of group.keys, not the order
                    // the items arrived in. Keys with no matching item are dropped, and if two
                    // items share a key only the first is used.
                    group.keys.mapNotNull { k -> state.items.firstOrNull { it.key == k } }
                }
                // Groups with no matching reports get no row at all; the group name serves as the
                // lazy item key.
                if (reports.isNotEmpty()) {
                    item(key = group.name) { WebReportGroupItem(group, reports, onOpen) }
                }
            }
        }
    }
}

// ── Report viewer ───────────────────────────────────────────────────────────────

@Composable
fun WebReportRoute(
    onBack: () -> Unit,
    model: WebReportViewModel = hiltViewModel(),
) {
    // The State holder is kept alongside the delegated value because each period chip receives the
    // holder itself rather than a snapshot.
    val stateHolder = model.state.collectAsStateWithLifecycle()
    val state by stateHolder
    TrackLoading("web-report", state.loading || state.busy)
    // Null means no date picker is open. The strings "from" and "to" pick which end of the range
    // the picker edits.
    var pickerField by remember { mutableStateOf<String?>(null) }
    // A fixed English locale keeps month abbreviations in the subtitle the same whatever the
    // device language.
    val periodDate = remember { DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH) }

    Column(modifier = Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(
            title = state.name.ifBlank { stringResource(R.string.wr_title) },
            subtitle = "${state.from.format(periodDate)} \u2013 ${state.to.format(periodDate)}",
            onBack = onBack,
        )

        Column(modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp)) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip per TallyPeriod entry, addressed by index.
                items(TallyPeriod.entries.size) { i -> WebReportPeriodChip(i, stateHolder, model) }
            }
            // The from/to boxes appear only for the CUSTOM period; other periods show just the
            // dates in the subtitle.
            if (state.period == TallyPeriod.CUSTOM) {
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    ToolDateBox(
                        label = stringResource(R.string.tl_from),
                        date = state.from,
                        onClick = { pickerField = "from" },
                        modifier = Modifier.weight(1f),
                    )
                    ToolDateBox(
                        label = stringResource(R.string.tl_to),
                        date = state.to,
                        onClick = { pickerField = "to" },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
            // Sheet tabs appear only when there are two or more sheets; a single sheet needs no
            // switcher.
            if (state.sheets.size > 1) {
                Spacer(Modifier.height(8.dp))
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(state.sheets.size) { i ->
                        val active = i == state.sheet
                        Text(
                            text = state.sheets[i].title,
                            modifier = Modifier
                                .background(if (active) primaryTeal else chipNeutralBg, RoundedCornerShape(20.dp))
                                .clickable { model.sheet(i) }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = if (active) Color.White else textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }

        // The selected sheet, or an empty-state message.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(Dimens.pagePadding),
            contentAlignment = Alignment.TopStart,
        ) {
            // getOrNull guards against a sheet index outside the list, for example when there are
            // no sheets yet.
            val sheet = state.sheets.getOrNull(state.sheet)
            // Because && binds tighter than ||, a missing sheet always shows the empty message,
            // even while loading. An existing sheet with no rows shows the message only once
            // loading has finished. While loading, it goes to SheetTable, which may draw just the
            // header.
            if (sheet == null || sheet.rows.isEmpty() && !state.loading) {
                Text(
                    text = stringResource(R.string.wr_empty),
                    modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                    color = textTertiary,
                    textAlign = TextAlign.Center,
                )
            } else {
                SheetTable(sheet)
            }
        }

        // The share bar sits below the weighted table box, so it stays pinned at the bottom while
        // the table scrolls.
        Column(modifier = Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            PrimaryButton(
                text = stringResource(R.string.wr_share_excel),
                onClick = model::shareExcel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight),
                trailingIcon = AppIcons.excel,
            )
        }
    }

    // The picker is drawn outside the main Column, over the screen. The picked date goes to
    // model.from or model.to depending on pickerField, and dismissing resets pickerField to null.
    pickerField?.let { field ->
        ToolDatePicker(
            date = if (field == "from") state.from else state.to,
            onPicked = { if (field == "from") model.from(it) else model.to(it) },
            onDismiss = { pickerField = null },
        )
    }
}

/** Matches cells that look like plain numbers, optionally with comma grouping and a decimal part. */
private val numberLike = Regex("^-?[0-9][0-9,]*(\\.[0-9]+)?$")

/**
 * Only strings the regex accepts are reformatted. For example, "-1,234.50" has its commas removed,
 * is parsed as a BigDecimal, and is formatted as a double. Text such as "12a" is returned
 * unchanged. The conversion to double can lose precision on very long values.
 */
private fun show(v: String): String {
    if (!numberLike.matches(v)) return v
    val n = v.replace(",", "").toBigDecimalOrNull() ?: return v
    return IndianCurrency.format(n.toDouble(), withSymbol = true).replace("\u20B9", "").trim()
}

/**
 * One sheet as a scrollable grid. Rows whose only non-blank cell is the first one are drawn as
 * teal section banners; the header row is filled; numeric cells are right-aligned and formatted.
 */
@Composable
private fun SheetTable(sheet: ReportSheet) {
    // At most 600 rows, header included, are rendered.
    val rows = (listOfNotNull(sheet.header) + sheet.rows).take(600)
    // cols is the length of the longest row, so shorter rows are padded later. If there are no
    // rows, or every row is empty, nothing is drawn. Widths follow longest × 7.5 + 20, clamped to
    // 64–230: a 10-character value gives 95dp, a 2-character value gives 35, raised to 64, and a
    // 40-character value gives 320, cut to 230. A column with no qualifying rows uses 4, which
    // gives 50, raised to 64.
    val cols = rows.maxOfOrNull { it.size } ?: 0
    if (cols == 0) return
    // Each column is as wide as its longest shown value; rows with at most one non-blank cell
    // only count toward the first column.
    val widths = (0 until cols).map { c ->
        val longest = rows.filter { r -> r.count { it.isNotBlank() } > 1 || c == 0 }
            .maxOfOrNull { r -> show(r.getOrElse(c) { "" }).length } ?: 4
        (longest * 7.5f + 20).coerceIn(64f, 230f).dp
    }
    // The summed width lets banners and dividers span every column, so they line up with the grid.
    val totalWidth = widths.fold(0.dp) { a, b -> a + b }
    val shape = RoundedCornerShape(12.dp)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(shape)
            .background(surface)
            .border(1.dp, border, shape),
        contentAlignment = Alignment.TopStart,
    ) {
        // Both scrolls wrap a plain Column, so every one of the up to 600 rows is composed at
        // once, not lazily.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .horizontalScroll(rememberScrollState()),
        ) {
            rows.forEachIndexed { ri, row ->
                val isHeader = sheet.header != null && ri == 0
                // The count of non-blank cells decides whether a row is a banner.
                val filled = row.count { it.isNotBlank() }
                // A banner needs a non-header row whose only non-blank cell is the first one, and
                // more than one column. Single-column sheets therefore never get banners.
                // row.first() cannot fail here, because filled == 1 means the row is non-empty.
                if (!isHeader && filled == 1 && row.first().isNotBlank() && cols > 1) {
                    Text(
                        text = row[0],
                        modifier = Modifier
                            .background(tealLight.copy(alpha = 0.5f))
                            .width(totalWidth)
                            .padding(horizontal = 10.dp, vertical = 7.dp),
                        color = primaryTeal,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    Row(
                        modifier = Modifier.background(
                            if (isHeader) chipNeutralBg else surface,
                        ),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Looping to cols, rather than row.size, fills missing trailing cells with
                        // blanks so every row lines up.
                        for (c in 0 until cols) {
                            val raw = row.getOrElse(c) { "" }
                            // The numeric test runs on the raw text. Header cells are shown
                            // unformatted but still right-aligned if they look like numbers.
                            val numeric = numberLike.matches(raw)
                            Text(
                                text = if (isHeader) raw else show(raw),
                                modifier = Modifier
                                    .width(widths[c])
                                    .padding(horizontal = 10.dp, vertical = 8.dp),
                                color = when {
                                    isHeader -> textPrimary
                                    // Negative numbers in body rows are coloured danger; header
                                    // cells always use textPrimary.
                                    numeric && raw.startsWith("-") -> danger
                                    else -> textPrimary
                                },
                                fontSize = 13.sp,
                                fontWeight = if (isHeader) FontWeight.Bold else FontWeight.Normal,
                                textAlign = if (numeric) TextAlign.End else TextAlign.Start,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // A divider follows each normal row; banners get none.
                    HorizontalDivider(modifier = Modifier.width(totalWidth), color = border)
                }
            }
        }
    }
}
