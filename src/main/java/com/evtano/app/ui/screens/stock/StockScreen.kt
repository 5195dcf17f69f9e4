package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.StockStatus
import com.evtano.app.data.repository.stockStatus
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.FilterButton
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.ProductThumb
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal

private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble())

/**
 * The stock tab: the item list with its search, status and category chips, the sort and filter
 * sheet and the quick adjust sheet.
 */
@Composable
fun StockRoute(
    onAddItem: () -> Unit,
    onEditItem: (String) -> Unit,
    onOpenBulkStockEntry: () -> Unit,
    onOpenBarcodeLabels: () -> Unit,
    viewModel: StockViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val actions = StockActions(
        query = viewModel::onQueryChange,
        toggleLow = viewModel::toggleLow,
        category = viewModel::onCategory,
        sheet = viewModel::sheet,
        adjust = viewModel.adjust::open,
        add = onAddItem,
        open = onEditItem,
        bulkEdit = onOpenBulkStockEntry,
        barcode = onOpenBarcodeLabels,
    )
    StockScreen(state, actions)
    if (state.sheet) {
        SortSheet(
            state = state,
            onFilter = viewModel::onFilter,
            onSort = viewModel::onSort,
            onClear = viewModel::clearSheet,
            onDismiss = { viewModel.sheet(false) },
        )
    }
    // The adjust form is null while the sheet is closed.
    state.adjust?.let { AdjustStockSheet(it, viewModel.adjust) }
}

@Composable
internal fun StockScreen(state: StockUiState, actions: StockActions) {
    Box(Modifier.fillMaxSize().background(background)) {
        // The bottom padding lets the last card scroll clear of the add button.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = Dimens.fabClearance),
        ) {
            item {
                EvtaNoHeader(
                    title = stringResource(R.string.nav_stock),
                    subtitle = stringResource(R.string.stock_subtitle),
                    showContent = true,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        SearchField(
                            value = state.query,
                            onValueChange = actions.query,
                            placeholder = stringResource(R.string.stock_search_hint),
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(Modifier.width(10.dp))
                        // The button looks active while a status filter or another sort is picked.
                        FilterButton(
                            onClick = { actions.sheet(true) },
                            active = state.filter != StockFilter.ALL || state.sort != StockSort.NAME,
                        )
                    }
                }
            }
            item { StockSummaryItemLambda(state)(this) }
            item { StockChipRowItemLambda(state, actions)(this) }
            if (state.products.isEmpty()) {
                item { StockEmptyItemLambda(state)(this) }
            }
            items(state.products.size, key = { state.products[it].id }) { index ->
                StockProductItemsLambda(state, actions)(this, index)
            }
        }
        ExtendedFab(
            stringResource(R.string.add_item),
            actions.add,
            Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
        )
    }
}

/** Item count, low-or-out count and stock value at purchase price, from the whole catalog. */
@Composable
internal fun SummaryStrip(state: StockUiState) {
    val s = state.summary
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = Dimens.sectionGap),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.Top) {
            SummaryFigure(stringResource(R.string.it_items_n), s.total.toString(), textPrimary, Modifier.weight(1f))
            SummaryFigure(
                stringResource(R.string.it_low_out_n),
                (s.low + s.out).toString(),
                if (s.low + s.out > 0) warning else textPrimary,
                Modifier.weight(1f),
            )
            SummaryFigure(stringResource(R.string.stock_value), money(state.stockValue), primaryTeal, Modifier.weight(1.3f))
        }
        Text(
            stringResource(R.string.it_at_purchase_price),
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary,
            modifier = Modifier.align(Alignment.End),
        )
    }
}

@Composable
private fun SummaryFigure(label: String, value: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier) {
    Column(modifier) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(value, style = bodyStrong, color = color, maxLines = 1)
    }
}

/**
 * The low-stock toggle, the category chips (a second tap on the picked category clears it) and the
 * bulk stock and barcode label shortcuts.
 */
@Composable
internal fun ChipRow(state: StockUiState, actions: StockActions) {
    LazyRow(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp, bottom = 4.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            FilterChipPill(
                stringResource(R.string.filter_low_stock),
                state.filter == StockFilter.LOW,
                warning,
                warningLight,
                actions.toggleLow,
            )
        }
        item {
            FilterChipPill(
                stringResource(R.string.it_all_categories),
                state.category == null,
                primaryTeal,
                chipNeutralBg,
                { actions.category(null) },
            )
        }
        items(state.categories.size) { i ->
            val c = state.categories[i]
            val selected = state.category.equals(c, ignoreCase = true)
            FilterChipPill(c, selected, primaryTeal, chipNeutralBg, { actions.category(if (selected) null else c) })
        }
        item { FilterChipPill(stringResource(R.string.be_title), false, infoBlue, infoBlueLight, actions.bulkEdit) }
        item { FilterChipPill(stringResource(R.string.bl_title), false, purple, purpleLight, actions.barcode) }
    }
}

/**
 * One product: photo, name, code and category, price, stock in its status colour and the quick
 * add / reduce buttons.
 */
@Composable
internal fun ItemCard(product: Product, onOpen: () -> Unit, onAdjust: (Boolean) -> Unit) {
    val (statusColor, statusBg) = when (product.stockStatus()) {
        StockStatus.OUT -> danger to dangerLight
        StockStatus.LOW -> warning to warningLight
        StockStatus.IN_STOCK -> success to successLight
    }
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp),
        padding = Dimens.cardPadding,
        onClick = onOpen,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProductThumb(product.photo, size = 48.dp, iconSize = 22.dp)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(product.name, style = bodyStrong, color = textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // Blank code or category parts are left out rather than shown as empty separators.
                val meta = listOf(product.sku, product.category).filter { it.isNotBlank() }.joinToString("  ·  ")
                if (meta.isNotEmpty()) {
                    Text(meta, style = MaterialTheme.typography.bodySmall, color = textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                Text(money(product.price), style = MaterialTheme.typography.bodyMedium, color = textPrimary, fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.width(8.dp))
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    "${qtyText(product.currentStock)} ${product.unit}",
                    color = statusColor,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clip(androidx.compose.foundation.shape.RoundedCornerShape(8.dp))
                        .background(statusBg)
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    maxLines = 1,
                )
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    StepButton(AppIcons.minus, danger, dangerLight) { onAdjust(false) }
                    StepButton(AppIcons.add, success, successLight) { onAdjust(true) }
                }
            }
        }
    }
}

@Composable
private fun StepButton(icon: androidx.compose.ui.graphics.vector.ImageVector, color: androidx.compose.ui.graphics.Color, bg: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Box(
        Modifier.size(32.dp).clip(CircleShape).background(bg).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = color)
    }
}

/** Status filter chips and sort choices; Clear puts both back to their defaults. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
private fun SortSheet(
    state: StockUiState,
    onFilter: (StockFilter) -> Unit,
    onSort: (StockSort) -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp).navigationBarsPadding(),
        ) {
            Text(stringResource(R.string.it_sort_filter), style = MaterialTheme.typography.titleMedium, color = textPrimary, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.it_filter_by), style = MaterialTheme.typography.bodyMedium, color = textSecondary)
            Spacer(Modifier.height(6.dp))
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) { SortFilterChipsLambda(state, onFilter)(this) }
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.it_sort_by), style = MaterialTheme.typography.bodyMedium, color = textSecondary)
            StockSort.entries.forEach { s ->
                Row(
                    Modifier.fillMaxWidth().clickable { onSort(s) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    RadioButton(selected = state.sort == s, onClick = { onSort(s) })
                    Text(stringResource(s.label), color = textPrimary)
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onClear) { Text(stringResource(R.string.clear)) }
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.it_done)) }
            }
        }
    }
}
