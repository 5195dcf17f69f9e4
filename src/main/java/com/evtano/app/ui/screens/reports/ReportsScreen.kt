/*
 * Builds the reports tab from the ReportsViewModel state, which holds the selected period, the
 * loaded data, the report being exported, a busy flag and an error. ReportsRoute builds one
 * MoreActions bundle that both the more-reports card and the export sheet use. The list always
 * shows the period chips and the more-reports card; the KPI, chart, payment, product and insight
 * cards appear only once data is non-null. Tapping a register calls openExport with it. While
 * exportFor is set, a bottom sheet offers PDF or Excel, and dismissing it calls openExport(null).
 * An error stays up in a dialog until it is consumed.
 */
package com.evtano.app.ui.screens.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Kpi
import com.evtano.app.data.repository.ReportData
import com.evtano.app.data.repository.ReportPeriod
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textSecondary
import java.math.BigDecimal

/**
 * Reports tab: KPIs for the chosen period against the one before, the sales trend, payment
 * modes, top items, insights, and the registers to export (PDF or Excel).
 */
@Composable
fun ReportsRoute(
    onLedger: (String) -> Unit,
    onGst: () -> Unit,
    onAgeing: () -> Unit,
    onGP: () -> Unit,
    vm: ReportsViewModel = hiltViewModel(),
) {
    val state by vm.uiState.collectAsStateWithLifecycle()
    // The callbacks are mapped onto the bundle's names: onAgeing becomes onOpenCustomers, onGP
    // becomes onAllReports, and picking and exporting go to the view model.
    val more = MoreActions(onOpenGst = onGst, onOpenCustomers = onAgeing, onPick = vm::openExport, onExport = vm::export, onAllReports = onGP)
    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(title = stringResource(R.string.nav_reports), subtitle = stringResource(R.string.reports_subtitle))
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(Dimens.pagePadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        ) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    ReportPeriod.entries.forEach { p ->
                        FilterChip(selected = state.period == p, onClick = { vm.setPeriod(p) }, label = { Text(stringResource(periodLabel(p))) })
                    }
                }
            }
            // The data-driven cards are added only while data is non-null, so before loading the
            // list holds just the chips and the more-reports card.
            state.data?.let { d ->
                item { KpiGrid(d) }
                item { SalesChart(d) }
                item { PaymentModesCard(d) }
                item { TopProductsCard(d) }
                item { InsightsCard(d, onLedger) }
            }
            item { MoreReportsCard(more) }
        }
    }
    // The sheet is drawn outside the column while a report is chosen. state.busy disables its
    // export buttons.
    state.exportFor?.let { report -> ExportSheet(report, state.busy, more, onDismiss = { vm.openExport(null) }) }
    // Dismissing the dialog and pressing OK both call consumeError, and the dialog closes once the
    // error is cleared.
    state.error?.let { err ->
        AlertDialog(
            onDismissRequest = vm::consumeError,
            text = { Text(err) },
            confirmButton = { TextButton(onClick = vm::consumeError) { Text(stringResource(R.string.ok)) } },
        )
    }
}

/**
 * The `when` is exhaustive, so adding a ReportPeriod entry will not compile until it gets a label
 * here and a comparison in KpiGrid.
 */
private fun periodLabel(p: ReportPeriod) = when (p) {
    ReportPeriod.TODAY -> R.string.today
    ReportPeriod.WEEK -> R.string.period_week
    ReportPeriod.MONTH -> R.string.period_month
    ReportPeriod.YEAR -> R.string.period_year
}

/**
 * This file formats amounts with IndianCurrency.money, again converting through Double.
 */
private fun money(v: BigDecimal) = IndianCurrency.money(v.toDouble())

@Composable
internal fun LazyItemScope.KpiGrid(d: ReportData) {
    // TODAY has no comparison label. That null makes every KPI tile hide its change line, even
    // when changePct is present.
    val vs = when (d.period) {
        ReportPeriod.TODAY -> null
        ReportPeriod.WEEK -> R.string.vs_prev_week
        ReportPeriod.MONTH -> R.string.vs_prev_month
        ReportPeriod.YEAR -> R.string.vs_prev_year
    }
    // There are four tiles. chunked(2) lays them out as two rows of two, each tile taking an equal
    // weight of its row.
    val tiles = listOf(R.string.kpi_sales to d.sales, R.string.kpi_profit to d.profit, R.string.kpi_expense to d.expense, R.string.kpi_purchase to d.purchase)
    Column(verticalArrangement = Arrangement.spacedBy(Dimens.gridGap)) {
        tiles.chunked(2).forEach { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap)) {
                pair.forEach { (label, kpi) -> KpiTile(stringResource(label), kpi, vs, Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun KpiTile(label: String, kpi: Kpi, vs: Int?, modifier: Modifier) {
    AppCard(modifier) {
        Text(label, color = textSecondary)
        Text(money(kpi.value), style = bodyStrong)
        val pct = kpi.changePct
        if (vs != null && pct != null) {
            // "+" is added for zero or positive changes; a negative BigDecimal prints its own "-".
            // For example, 12.5 shows "+12.5%" in the success colour, and -3 shows "-3%" in
            // danger.
            Text("${if (pct.signum() >= 0) "+" else ""}$pct% ${stringResource(vs)}", color = if (pct.signum() >= 0) success else danger)
        }
    }
}

/** One bar per day / week / month of the period, scaled to the highest. */
@Composable
internal fun LazyItemScope.SalesChart(d: ReportData) {
    AppCard {
        Text(stringResource(R.string.kpi_sales), style = bodyStrong)
        // An all-zero list shows the no-sales text and returns, and so does an empty list, since
        // `all` is true on empty. That guards maxOf against an empty list and stops the division
        // below by a zero maximum.
        if (d.bars.all { it.value.signum() == 0 }) {
            Text(stringResource(R.string.no_sales_in_period), color = textSecondary)
            return@AppCard
        }
        val max = d.bars.maxOf { it.value }.toFloat()
        Row(Modifier.fillMaxWidth().height(120.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Bottom) {
            d.bars.forEach { bar ->
                Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier.fillMaxWidth().fillMaxHeight((bar.value.toFloat() / max * 0.85f).coerceIn(0.02f, 0.85f))
                            .clip(RoundedCornerShape(4.dp)).background(primaryTeal),
                    )
                    Text(bar.label, color = textSecondary, maxLines = 1)
                }
            }
        }
    }
}

@Composable
internal fun LazyItemScope.PaymentModesCard(d: ReportData) {
    AppCard {
        Text(stringResource(R.string.payment_modes), style = bodyStrong)
        d.modes.forEach { m ->
            Row(Modifier.fillMaxWidth()) {
                Text(m.mode, Modifier.weight(1f))
                // Each mode shows its amount and the percentage as supplied in the data.
                Text("${money(m.amount)} · ${m.pct}%", color = textSecondary)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.TopProductsCard(d: ReportData) {
    AppCard {
        Text(stringResource(R.string.top_products), style = bodyStrong)
        d.topProducts.forEach { p ->
            Row(Modifier.fillMaxWidth()) {
                Text(p.name, Modifier.weight(1f))
                // stripTrailingZeros turns 2.500 into 2.5, and toPlainString avoids the exponent
                // form that stripping can produce (100 would otherwise print as 1E+2).
                Text("${p.qty.stripTrailingZeros().toPlainString()} · ${money(p.amount)}", color = textSecondary)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.InsightsCard(d: ReportData, onOpenCustomer: (String) -> Unit) {
    // The card is skipped entirely when neither insight is available.
    if (d.bestCategory == null && d.highestDue == null) return
    AppCard {
        d.bestCategory?.let { (name, amount) ->
            Text(stringResource(R.string.best_selling_category), color = textSecondary)
            // The percentage is added in parentheses only when bestCategoryPct is non-null.
            Text("$name · ${money(amount)}${d.bestCategoryPct?.let { " ($it%)" }.orEmpty()}", style = bodyStrong)
        }
        d.highestDue?.let { due ->
            Column(Modifier.fillMaxWidth().clickable { onOpenCustomer(due.customer.id) }.padding(top = 8.dp)) {
                Text(stringResource(R.string.highest_due_customer), color = textSecondary)
                Text("${due.customer.name} · ${money(due.due)}", style = bodyStrong, color = danger)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.MoreReportsCard(more: MoreActions) {
    AppCard {
        Text(stringResource(R.string.more_reports), style = bodyStrong)
        ReportRow(stringResource(R.string.fy_gst_reports), stringResource(R.string.gst_subtitle), more.onOpenGst)
        ReportRow(stringResource(R.string.customer_dues), stringResource(R.string.all_customers), more.onOpenCustomers)
        // One row per MoreReport entry; each tap hands that entry to onPick.
        MoreReport.entries.forEach { r -> ReportRow(stringResource(r.title), stringResource(r.sub)) { more.onPick(r) } }
        TextButton(onClick = more.onAllReports) { Text(stringResource(R.string.view_all)) }
    }
}

@Composable
private fun ReportRow(title: String, sub: String, onClick: () -> Unit) {
    // Clipping before clickable and background keeps both the ripple and the tint inside the
    // rounded corners, and the padding sits inside them.
    Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).clickable(onClick = onClick).background(tealLight.copy(alpha = 0.3f)).padding(10.dp)) {
        Text(title, style = bodyStrong)
        Text(sub, color = textSecondary)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExportSheet(report: MoreReport, busy: Boolean, more: MoreActions, onDismiss: () -> Unit) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.navigationBarsPadding().padding(Dimens.pagePadding), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(report.title), style = bodyStrong)
            Text(stringResource(R.string.export_sheet_sub), color = textSecondary)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The flag picks the format: false is PDF and true is Excel, matching the button
                // labels.
                OutlinedButton(onClick = { more.onExport(false) }, enabled = !busy, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.export_pdf)) }
                OutlinedButton(onClick = { more.onExport(true) }, enabled = !busy, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.export_excel)) }
            }
        }
    }
}
