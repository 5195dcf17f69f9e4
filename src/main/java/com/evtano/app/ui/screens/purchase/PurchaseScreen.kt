/*
 * Renders the purchase list screen by binding a Hilt-provided view model to a stateless screen
 * composable. PurchaseRoute collects the model's UI state and passes it, with the model's handlers
 * and the caller's navigation callbacks, into PurchaseScreen. The screen lays out a header, a
 * search bar with a date-filter button, filter chips, three summary cards, a sort bar and the
 * purchase rows, with a floating add button on top. State flows in as one PurchaseUiState value,
 * and user actions go back out through callbacks. The only exception is the local flag that opens
 * the date sheet.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseStatus
import com.evtano.app.ui.components.AppChip
import com.evtano.app.ui.components.ChipStatus
import com.evtano.app.ui.components.DateFilter
import com.evtano.app.ui.components.DateFilterSheet
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.InvoiceListItem
import com.evtano.app.ui.components.ListSort
import com.evtano.app.ui.components.ListSortBar
import com.evtano.app.ui.components.SearchBar
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.StatCard
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Callers supply only navigation callbacks. The default hiltViewModel() resolves the model from
 * the nearest ViewModelStoreOwner, so the same instance survives recomposition.
 */
@Composable
fun PurchaseRoute(
    onBack: () -> Unit,
    onAddPurchase: () -> Unit,
    onOpenPurchase: (String) -> Unit,
    model: PurchaseViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED. Each
    // newly emitted state recomposes the screen.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Method references hand the model's functions straight through, so PurchaseScreen depends
    // only on plain state and lambdas.
    PurchaseScreen(
        state = state,
        onQueryChange = model::onQueryChange,
        onFilterChange = model::onFilterChange,
        onBack = onBack,
        onAddPurchase = onAddPurchase,
        onOpenPurchase = onOpenPurchase,
        onSortChange = model::onSortChange,
        onDateFilter = model::onDateFilter,
    )
}

/**
 * onSortChange and onDateFilter default to no-ops. If a caller omits them, the sort bar does
 * nothing, and applying the date sheet only closes it.
 */
@Composable
fun PurchaseScreen(
    state: PurchaseUiState,
    onQueryChange: (String) -> Unit,
    onFilterChange: (PurchaseFilter) -> Unit,
    onBack: () -> Unit,
    onAddPurchase: () -> Unit,
    onOpenPurchase: (String) -> Unit,
    onSortChange: (ListSort) -> Unit = {},
    onDateFilter: (DateFilter) -> Unit = {},
) {
    // remember keeps this flag across recompositions but not across configuration changes. After a
    // rotation the sheet starts closed.
    var dateSheetOpen by remember { mutableStateOf(false) }
    // The sheet is composed only while the flag is true.
    if (dateSheetOpen) {
        // onApply forwards the chosen filter before closing the sheet. onDismiss closes it without
        // calling onDateFilter, so state.dateFilter stays unchanged.
        DateFilterSheet(
            current = state.dateFilter,
            onApply = { onDateFilter(it); dateSheetOpen = false },
            onDismiss = { dateSheetOpen = false },
        )
    }
    // navigationBarsPadding keeps the list and the button above the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding(),
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.purchase_title),
            subtitle = stringResource(R.string.purchase_subtitle),
            onBack = onBack,
        )
        // imePadding shrinks this box while the keyboard is open, so the add button stays above
        // the keyboard while searching.
        Box(modifier = Modifier.fillMaxSize().imePadding()) {
            // The bottom padding of Dimens.fabClearance lets the last row scroll clear of the
            // floating button.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = Dimens.fabClearance),
            ) {
                // The search bar, chips, stats and sort bar are list items, so they scroll away
                // with the rows instead of staying pinned.
                item {
                    SearchBar(
                        query = state.query,
                        onQueryChange = onQueryChange,
                        placeholder = stringResource(R.string.search_purchases),
                        trailing = {
                            IconButton(
                                onClick = { dateSheetOpen = true },
                                modifier = Modifier.size(42.dp)
                                    .clip(androidx.compose.foundation.shape.CircleShape)
                                    .background(primaryTeal),
                            ) {
                                Icon(
                                    AppIcons.calendar,
                                    contentDescription = "Date filter",
                                    tint = Color.White,
                                    modifier = Modifier.size(20.dp),
                                )
                            }
                        },
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
                    )
                }
                item {
                    FilterRow(filter = state.filter, onFilterChange = onFilterChange)
                }
                item {
                    StatRow(state = state)
                }
                item {
                    ListSortBar(value = state.sort, onChange = onSortChange)
                }

                // When rows is empty, the items call below adds nothing. Exactly one of the empty
                // state or the rows is shown.
                if (state.rows.isEmpty()) {
                    item {
                        EmptyState(
                            title = stringResource(R.string.no_purchases),
                            message = stringResource(R.string.no_purchases_hint),
                        )
                    }
                }

                // Keys come from each purchase's id, so Compose can keep item identity when the
                // list is re-sorted or filtered. Ids must be unique within rows, because
                // LazyColumn rejects duplicate keys.
                items(state.rows.size, key = { state.rows[it].id }) { index ->
                    val purchase = state.rows[index]
                    PurchaseRow(
                        purchase = purchase,
                        onClick = { onOpenPurchase(purchase.id) },
                    )
                }
            }

            // The button is declared after the LazyColumn in the same Box, so it draws over the
            // list at the bottom-end corner.
            ExtendedFab(
                text = stringResource(R.string.add_purchase),
                onClick = onAddPurchase,
                modifier = Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
            )
        }
    }
}

/**
 * Builds one chip per PurchaseFilter entry, in declaration order. A chip is selected when its
 * entry equals the current filter, so exactly one chip is highlighted.
 */
@Composable
internal fun FilterRow(
    filter: PurchaseFilter,
    onFilterChange: (PurchaseFilter) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(PurchaseFilter.entries.size) { index ->
            val option = PurchaseFilter.entries[index]
            AppChip(
                text = stringResource(option.label),
                selected = filter == option,
                onClick = { onFilterChange(option) },
            )
        }
    }
}

/**
 * Shows three equal-weight cards in one row. IntrinsicSize.Max, combined with each card's
 * fillMaxHeight, makes every card as tall as the tallest, even when labels wrap differently.
 */
@Composable
internal fun StatRow(state: PurchaseUiState) {
    val summary = state.summary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        verticalAlignment = Alignment.Top,
    ) {
        // The bill counts come from state.monthCount and state.dueCount, not from summary. The
        // amounts are turned into Double before formatting.
        StatCard(
            label = stringResource(R.string.this_month_purchase),
            value = IndianCurrency.format(summary.monthTotal.toDouble()),
            subtitle = stringResource(R.string.bills_count, state.monthCount),
            icon = AppIcons.cart,
            tint = infoBlue,
            tintBg = infoBlueLight,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
        StatCard(
            label = stringResource(R.string.supplier_due),
            value = IndianCurrency.format(summary.supplierDue.toDouble()),
            subtitle = stringResource(R.string.bills_count, state.dueCount),
            icon = AppIcons.clock,
            tint = warning,
            tintBg = warningLight,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
        // stripTrailingZeros followed by toPlainString drops trailing decimal zeros without using
        // exponent notation. For example, 12.500 shows as "12.5" and 20.00 shows as "20" rather
        // than "2E+1".
        StatCard(
            label = stringResource(R.string.items_added),
            value = summary.itemsAdded.stripTrailingZeros().toPlainString(),
            subtitle = stringResource(R.string.this_month),
            icon = AppIcons.openBox,
            tint = success,
            tintBg = successLight,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
    }
}

/**
 * Maps one Purchase onto the shared invoice list item. The supplier name fills the customer slot,
 * and the amount is in compact currency form.
 */
@Composable
internal fun PurchaseRow(
    purchase: Purchase,
    onClick: () -> Unit,
) {
    // Any status other than DUE is shown with the PAID chip and blue tint.
    val isDue = purchase.status == PurchaseStatus.DUE
    // When the bill number is blank, the suffix is empty and only the date is shown. Otherwise the
    // suffix is a spaced dot followed by the localized bill-number label.
    val billSuffix = if (purchase.supplierBillNo.isBlank()) "" else "  ·  " + stringResource(R.string.bill_no_label, purchase.supplierBillNo)
    
    InvoiceListItem(
        title = purchase.number,
        customer = purchase.supplierName,
        dateTime = purchase.date.format(dateFormat) + billSuffix,
        amount = IndianCurrency.format(purchase.grandTotal.toDouble(), compact = true),
        status = if (isDue) ChipStatus.DUE else ChipStatus.PAID,
        iconTint = if (isDue) warning else infoBlue,
        iconBackground = if (isDue) warningLight else infoBlueLight,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp),
        icon = AppIcons.cart
    )
}

/**
 * Locale.ENGLISH keeps the month abbreviations the same whatever the device language.
 * DateTimeFormatter is immutable, so this single top-level instance is shared by every row.
 */
private val dateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
