/*
 * Shows a month's GST report in tabs: month chips and a tab row at the top, then the cards or rows
 * of the chosen tab, an export bar and any recent exports. Choosing a month or tab only calls the
 * view model, and the screen redraws from the new state it emits. While state.report is null, the
 * tab content is left out but the chips, tabs and export bar still show. The private helpers build
 * every amount row from Line and Row2, and all money formats through the one money function.
 * View-model errors appear in a dialog until dismissed.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.GstReport
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.TaxSplit
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textSecondary
import java.io.File
import java.math.BigDecimal
import java.time.format.DateTimeFormatter

/**
 * GST reports by month: GSTR-1 figures and breakup, GSTR-3B working, HSN summary, B2B and B2C
 * invoices; each tab exports to Excel or PDF, and earlier exports can be shared again.
 */
@Composable
fun GstReportsRoute(
    onBack: () -> Unit,
    onInvoiceClick: (String) -> Unit,
    vm: GstReportsViewModel = hiltViewModel(),
) {
    // All content below reads this one snapshot, so the month, tab and report shown always belong
    // together.
    val state by vm.uiState.collectAsStateWithLifecycle()
    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(title = stringResource(R.string.fy_gst_reports), subtitle = stringResource(R.string.gst_subtitle), onBack = onBack)
        // The bottom padding keeps the last card clear of the screen edge when scrolled to the
        // end.
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.pageBottomPadding)) {
            item {
                LazyRow(contentPadding = PaddingValues(Dimens.pagePadding), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chip is selected when its month equals state.month. Tapping it asks the
                    // view model for that month rather than changing anything here.
                    items(state.months) { m ->
                        FilterChip(selected = m == state.month, onClick = { vm.setMonth(m) }, label = { Text(m.format(MONTH)) })
                    }
                }
            }
            item { with(GstTabRowItem(state, vm::setTab)) { Content() } }
            // Copying the report into a local lets the compiler smart-cast it to non-null inside
            // the if.
            val r = state.report
            if (r != null) {
                when (state.tab) {
                    GstTab.GSTR1 -> {
                        item { with(FiguresCardItem(r)) { Content() } }
                        item { with(BreakupCardItem(r)) { Content() } }
                        item { with(FilingSummaryItem(r, vm::setTab)) { Content() } }
                    }
                    GstTab.GSTR3B -> item { with(ThreeBCardItem(r)) { Content() } }
                    GstTab.HSN -> {
                        item { with(HsnTitleItem(r)) { Content() } }
                        // Each HSN row falls back to a dash for a blank code. Quantity and rate
                        // drop trailing zeros through toPlainString, so 2.500 shows as 2.5 and
                        // 18.00 as 18; plain toString of the stripped 10 would print 1E+1.
                        items(r.hsn) { h ->
                            Row2(h.hsn.ifBlank { "—" } + " · " + h.description, "${h.qty.stripTrailingZeros().toPlainString()} · ${money(h.taxable)} · ${h.rate.stripTrailingZeros().toPlainString()}%", money(h.total))
                        }
                    }
                    GstTab.B2B -> {
                        item { with(B2bTitleItem(r)) { Content() } }
                        // With no B2B invoices, one placeholder item stands in for the list.
                        if (r.b2b.isEmpty()) item(content = GstEmptyB2bItem)
                        // Rows are keyed by invoice id. The GSTIN is looked up by customer id, and
                        // a missing id becomes an empty key.
                        items(r.b2b, key = { it.id }) { inv -> InvoiceRow(inv, r.customerGstin[inv.customerId.orEmpty()], onInvoiceClick) }
                    }
                    GstTab.B2C -> {
                        item { with(InvoicesTitleItem(r)) { Content() } }
                        if (r.b2c.isEmpty()) item(content = GstEmptyB2cItem)
                        // B2C rows get no GSTIN, so their subtitle starts with the date.
                        items(r.b2c, key = { it.id }) { inv -> InvoiceRow(inv, null, onInvoiceClick) }
                    }
                }
            }
            // The export bar is added whether or not a report has loaded.
            item { with(ExportBarItem(state, vm::export)) { Content() } }
            // The recent-exports card appears only once at least one file exists.
            if (state.recent.isNotEmpty()) item { with(RecentCardItem(state, vm::share)) { Content() } }
        }
    }
    // Both the outside tap and the OK button call consumeError. The error is then cleared, which
    // removes the dialog on the next state.
    state.error?.let { err ->
        AlertDialog(
            onDismissRequest = vm::consumeError,
            text = { Text(err) },
            confirmButton = { TextButton(onClick = vm::consumeError) { Text(stringResource(R.string.ok)) } },
        )
    }
}

/**
 * Formats chip labels as a short month and year.
 */
private val MONTH = DateTimeFormatter.ofPattern("MMM yyyy")

private fun money(v: BigDecimal) = IndianCurrency.money(v.toDouble())

@Composable
internal fun TabRow(tab: GstTab, onTab: (GstTab) -> Unit) {
    // The selected index is the tab's ordinal, which matches its position because the tabs are
    // drawn in GstTab.entries order.
    ScrollableTabRow(selectedTabIndex = tab.ordinal, containerColor = background, contentColor = primaryTeal, edgePadding = Dimens.pagePadding) {
        GstTab.entries.forEach { t -> Tab(selected = t == tab, onClick = { onTab(t) }, text = { Text(stringResource(t.label)) }) }
    }
}

@Composable
internal fun SectionTitle(title: String, sub: String) {
    // The title takes the spare width, so the side text stays right-aligned.
    Row(Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 10.dp)) {
        Text(title, style = bodyStrong, modifier = Modifier.weight(1f))
        Text(sub, color = textSecondary)
    }
}

@Composable
private fun Row2(title: String, sub: String, amount: String, onClick: (() -> Unit)? = null) {
    // The padding sits outside the card, so neighbouring rows get a 4 dp gap on each side.
    AppCard(Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 4.dp), onClick = onClick) {
        Row {
            Column(Modifier.weight(1f)) {
                Text(title, style = bodyStrong)
                Text(sub, color = textSecondary)
            }
            Text(amount, style = bodyStrong)
        }
    }
}

@Composable
private fun InvoiceRow(inv: Invoice, gstin: String?, onClick: (String) -> Unit) {
    // The tax column adds CGST, SGST and IGST only. For example, 90 + 90 + 0 shows as 180.
    val tax = inv.cgst + inv.sgst + inv.igst
    // The subtitle joins the GSTIN, date, taxable value and tax with dots. listOfNotNull drops a
    // null GSTIN, and the trailing lambda opens the invoice by id.
    Row2(
        "${inv.number} · ${inv.customerName}",
        listOfNotNull(gstin, inv.date.toString(), "${stringResource(R.string.taxable_short)} ${money(inv.taxable)}", "${stringResource(R.string.tax_short)} ${money(tax)}").joinToString(" · "),
        money(inv.grandTotal),
    ) { onClick(inv.id) }
}

@Composable
private fun SplitRows(s: TaxSplit) {
    // The five rows always appear, zero components included, in this fixed order.
    Line(stringResource(R.string.taxable_label), s.taxable)
    Line("CGST", s.cgst)
    Line("SGST", s.sgst)
    Line("IGST", s.igst)
    Line(stringResource(R.string.cess), s.cess)
}

@Composable
private fun Line(label: String, v: BigDecimal, strong: Boolean = false) {
    Row(Modifier.fillMaxWidth()) {
        // A strong line shows a teal label and a bold amount for the key figure of a card.
        Text(label, Modifier.weight(1f), color = if (strong) primaryTeal else textSecondary)
        Text(money(v), style = if (strong) bodyStrong else androidx.compose.ui.text.TextStyle.Default)
    }
}

/**
 * Shared by all report cards so they have the same width and spacing.
 */
private val cardModifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 6.dp)

/** GSTR-1: outward taxable value and tax of the month. */
@Composable
internal fun LazyItemScope.FiguresCard(report: GstReport) {
    AppCard(cardModifier) {
        Text(stringResource(R.string.gstr1_summary), style = bodyStrong)
        Text(stringResource(R.string.gstr1_sub), color = textSecondary)
        Line(stringResource(R.string.taxable_sale), report.output.taxable)
        Line(stringResource(R.string.output_gst), report.output.tax, strong = true)
        // The bill count is the number of invoices in the report.
        Text(stringResource(R.string.bills_count, report.invoices.size), color = textSecondary)
    }
}

/** Output tax by component. */
@Composable
internal fun LazyItemScope.BreakupCard(report: GstReport) {
    AppCard(cardModifier) {
        Text(stringResource(R.string.gst_breakup), style = bodyStrong)
        SplitRows(report.output)
    }
}

/** Which return each part goes into; a row opens its tab. */
@Composable
internal fun LazyItemScope.FilingSummary(report: GstReport, onTab: (GstTab) -> Unit) {
    AppCard(cardModifier) {
        Text(stringResource(R.string.filing_summary), style = bodyStrong)
        // Each entry pairs a tab, its label and the number of items it holds. Tapping a row
        // switches to that tab through onTab.
        listOf(
            Triple(GstTab.B2B, R.string.b2b_title, report.b2b.size),
            Triple(GstTab.B2C, R.string.b2c_title, report.b2c.size),
            Triple(GstTab.HSN, R.string.hsn_summary, report.hsn.size),
        ).forEach { (tab, label, n) ->
            Row(Modifier.fillMaxWidth().clickable { onTab(tab) }.padding(vertical = 6.dp)) {
                Text(stringResource(label), Modifier.weight(1f))
                Text(n.toString(), color = primaryTeal)
            }
        }
    }
}

/** GSTR-3B working: output tax less input tax credit. */
@Composable
internal fun LazyItemScope.ThreeBCard(report: GstReport) {
    AppCard(cardModifier) {
        Text(stringResource(R.string.gstr3b_working), style = bodyStrong)
        Text(stringResource(R.string.gstr3b_sub), color = textSecondary)
        // Output and input tax appear first, then the net split and net payable.
        Line(stringResource(R.string.output_gst), report.output.tax)
        Line(stringResource(R.string.input_gst), report.input.tax)
        Text(stringResource(R.string.net_liability), style = bodyStrong)
        SplitRows(report.net)
        // The net payable is the tax total of report.net, shown strong as the card's result.
        Line(stringResource(R.string.net_payable), report.net.tax, strong = true)
        Text(stringResource(R.string.itc_carry_note), color = textSecondary)
        Text(stringResource(R.string.gstr3b_note), color = textSecondary)
    }
}

/** Earlier GST exports, newest first, each shared again on tap. */
@Composable
internal fun LazyItemScope.RecentCard(files: List<File>, onShare: (File) -> Unit) {
    AppCard(cardModifier) {
        Text(stringResource(R.string.recent_gst_reports), style = bodyStrong)
        // Files are listed in the order given, and each row shares its own file.
        files.forEach { f ->
            Row(Modifier.fillMaxWidth().clickable { onShare(f) }.padding(vertical = 6.dp)) {
                Text(f.name, Modifier.weight(1f))
                GstSharePdfIcon()
            }
        }
    }
}
