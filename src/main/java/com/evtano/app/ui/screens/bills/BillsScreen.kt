/*
 * Shows the bills list: BillsRoute collects the view model's state and passes it, with the model's
 * handlers, into the stateless BillsScreen. BillsScreen draws a header and then one lazy list that
 * holds the search and date-filter row, the status chips, three summary cards, a sort header, and
 * then either an empty message or the invoice rows. An action button floats above that list. The
 * screen keeps only one piece of local state, whether the date sheet is open. Every other change
 * goes out through a callback and comes back as a new BillsUiState.
 */
package com.evtano.app.ui.screens.bills

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.evtano.app.R
import com.evtano.app.ui.components.DateFilter
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.FilterButton
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.ListSort
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.StatCard
import com.evtano.app.ui.components.DateFilterSheet
import com.evtano.app.ui.components.SortHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.EvtaNoTheme
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency

/**
 * "Bills & Invoices" — all invoices with search, a date filter, status
 * (filter) tabs, three summary stat cards (Total · Paid · Due with
 * count + icon) and the invoice list.
 */
@Composable
fun BillsRoute(
    onNewInvoice: () -> Unit,
    onOpenInvoice: (String) -> Unit,
    model: BillsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state it emits recomposes the screen below.
    val state by model.uiState.collectAsStateWithLifecycle()
    // The handlers are passed as method references, so BillsScreen never touches the view model
    // and can be driven by plain lambdas.
    BillsScreen(
        state = state,
        onQueryChange = model::onQueryChange,
        onFilterChange = model::onFilterChange,
        onNewInvoice = onNewInvoice,
        onOpenInvoice = onOpenInvoice,
        onSortChange = model::onSortChange,
        onDateFilter = model::onDateFilter,
    )
}

/**
 * onSortChange and onDateFilter default to no-ops, so a caller that leaves them out gets sort and
 * date controls whose choices are dropped.
 */
@Composable
fun BillsScreen(
    state: BillsUiState,
    onQueryChange: (String) -> Unit,
    onFilterChange: (BillFilter) -> Unit,
    onNewInvoice: () -> Unit,
    onOpenInvoice: (String) -> Unit,
    onSortChange: (ListSort) -> Unit = {},
    onDateFilter: (DateFilter) -> Unit = {},
) {
    // The sheet's visibility lives only here, because opening or closing it never changes the
    // model's state.
    var showFilter by remember { mutableStateOf(false) }
    if (showFilter) {
        // Apply sends the chosen filter before it hides the sheet. Dismiss only hides it and never
        // calls onDateFilter, so state.dateFilter stays as it was.
        DateFilterSheet(
            current = state.dateFilter,
            onApply = { onDateFilter(it); showFilter = false },
            onDismiss = { showFilter = false },
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background),
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.nav_bills),
            subtitle = stringResource(R.string.bills_subtitle),
            notificationCount = state.notificationCount,
        )
        // The FAB floats over the list; the Box resizes with the IME.
        Box(modifier = Modifier.fillMaxSize().imePadding()) {
            // The bottom padding of fabClearance lets the last invoice row scroll clear of the
            // floating button instead of staying under it.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = Dimens.fabClearance),
            ) {
                // The controls and summaries are list items, not a fixed column, so they scroll
                // away together with the invoices.
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .padding(horizontal = Dimens.pagePadding)
                            .padding(top = Dimens.sectionGap),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        // weight(1f) gives the search field all the row width left over after the
                        // 10 dp spacer and the filter button.
                        SearchField(
                            value = state.query,
                            onValueChange = onQueryChange,
                            placeholder = stringResource(R.string.bills_search_hint),
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(Modifier.width(10.dp))
                        // active comes from state.dateFilter, so the button shows that a date
                        // filter is in force even while the sheet is closed.
                        FilterButton(onClick = { showFilter = true }, active = state.dateFilter.active)
                    }
                }
                item { BillFilterRow(selected = state.filter, onSelect = onFilterChange) }
                item { BillsStatRow(state = state) }
                item {
                    SortHeader(
                        title = stringResource(R.string.all_invoices),
                        sort = state.sort,
                        onSort = onSortChange,
                    )
                }
            // With no rows to show, hasAny picks the message: when true, the no-invoices text and
            // its hint, otherwise the no-bills-yet text.
            if (state.invoices.isEmpty()) {
                item {
                    if (state.hasAny) {
                        EmptyState(
                            title = stringResource(R.string.no_invoices),
                            message = stringResource(R.string.no_invoices_hint),
                        )
                    } else {
                        EmptyState(
                            title = stringResource(R.string.no_bills_yet),
                            message = stringResource(R.string.no_bills_hint),
                        )
                    }
                }
            }
                // The invoice rows follow the fixed header items, and a tap on a row goes out
                // through onOpenInvoice.
                invoiceItems(invoices = state.invoices, onOpen = onOpenInvoice)
            }
            // The button is declared after the LazyColumn in the same Box, so it draws on top of
            // it. Because the Box has imePadding, its bottom-end corner moves up with the
            // keyboard.
            ExtendedFab(
                text = stringResource(R.string.new_invoice),
                onClick = onNewInvoice,
                modifier = Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
            )
        }
    }
}

/**
 * selected is a non-null BillFilter, so exactly one chip matches it and shows as selected.
 */
@Composable
private fun BillFilterRow(selected: BillFilter, onSelect: (BillFilter) -> Unit) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The chips are indexed over BillFilter.entries, so they follow declaration order, and a
        // new enum constant gets a chip with no change here.
        items(BillFilter.entries.size) { index ->
            val filter = BillFilter.entries[index]
            // colors() is destructured as foreground, then background, and both are used only for
            // the selected look.
            val (fg, bg) = filter.colors()
            FilterChipPill(
                label = stringResource(filter.label),
                selected = filter == selected,
                activeColor = fg,
                activeBg = bg,
                onClick = { onSelect(filter) },
            )
        }
    }
}

/**
 * The three cards share the row width equally through weight(1f), each separated by gridGap.
 */
@Composable
private fun BillsStatRow(state: BillsUiState) {
    // The amounts go through IndianCurrency.format, and each count is filled into the bills_count
    // format string as its argument.
    val s = state.summary
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        verticalAlignment = Alignment.Top,
    ) {
        // The total card uses the success colours, the same as the paid card, so only the due card
        // stands out in warning colours.
        StatCard(
            label = stringResource(R.string.total_bills),
            value = IndianCurrency.format(s.totalAmount),
            subtitle = stringResource(R.string.bills_count, s.totalCount),
            icon = AppIcons.document,
            tint = success,
            tintBg = successLight,
            modifier = Modifier.weight(1f),
        )
        StatCard(
            label = stringResource(R.string.status_paid),
            value = IndianCurrency.format(s.paidAmount),
            subtitle = stringResource(R.string.bills_count, s.paidCount),
            icon = AppIcons.checkCircle,
            tint = success,
            tintBg = successLight,
            modifier = Modifier.weight(1f),
        )
        // The due card shows dueAmount and dueCount from the same summary object as the other two
        // cards.
        StatCard(
            label = stringResource(R.string.status_due),
            value = IndianCurrency.format(s.dueAmount),
            subtitle = stringResource(R.string.bills_count, s.dueCount),
            icon = AppIcons.clock,
            tint = warning,
            tintBg = warningLight,
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
@Preview
private fun BillsPreview() {
    EvtaNoTheme {
    }
}
