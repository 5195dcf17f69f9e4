package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Product
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.navigation.Routes
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

/**
 * One item: figures, details, party prices and the stock history on the first tab, per-godown stock
 * and IMEI / serial history on their own tabs when the server has any.
 */
@Composable
fun ItemDetailRoute(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: ItemDetailViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    TrackLoading("item-busy", state.busy)
    // Pops back once the delete went through.
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }
    val product = state.product

    // Tab keys with their labels; the godown and serial tabs appear only when they have rows.
    val tabs = buildList {
        add("details" to R.string.party_tab_details)
        if (state.godowns.isNotEmpty()) add("godowns" to R.string.it_tab_godown)
        if (state.serials.isNotEmpty()) add("serials" to R.string.it_tab_imei)
    }
    val tabKey = tabs.getOrNull(state.tab)?.first ?: "details"

    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(
            title = product?.name.orEmpty(),
            subtitle = product?.let { listOf(it.sku, it.category).filter(String::isNotBlank).joinToString("  ·  ") }.orEmpty(),
            onBack = onBack,
            showActions = false,
            trailingContent = if (product == null) null else {
                {
                    Row {
                        IconButton(onClick = { onNavigate(Routes.productForm(product.id)) }) {
                            Icon(AppIcons.edit, stringResource(R.string.edit), tint = surface)
                        }
                        IconButton(onClick = { viewModel.askDelete(true) }) {
                            Icon(AppIcons.delete, stringResource(R.string.delete), tint = surface)
                        }
                    }
                }
            },
        )
        if (product == null) {
            // The not-found text waits until loading is over.
            if (!state.loading) EmptyState(stringResource(R.string.no_product_match), "")
            return@Column
        }
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            if (tabs.size > 1) item { SegmentsItem(tabs, state.tab, viewModel::tab)(this) }
            when (tabKey) {
                "godowns" -> items(state.godowns.size) { GodownRowItem(state, product)(this, it) }
                "serials" -> {
                    item { SerialCountTextItem(state)(this) }
                    items(state.serials.size) { SerialCardItem(state, onNavigate)(this, it) }
                }
                else -> {
                    item { FiguresCardItem(product)(this) }
                    item { DetailsCardItem(product)(this) }
                    item {
                        PartyPricesCardItem(
                            state, product,
                            PartyPriceActions(
                                setOn = viewModel::setPartyPricesOn,
                                add = { viewModel.askPartyPrice(true) },
                                delete = viewModel::deletePartyPrice,
                            ),
                        )(this)
                    }
                    item {
                        Text(
                            stringResource(R.string.it_timeline),
                            style = MaterialTheme.typography.titleMedium,
                            color = textPrimary,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 16.dp, bottom = 4.dp),
                        )
                    }
                    if (state.timeline.isEmpty()) {
                        item { EmptyState(stringResource(R.string.it_no_history), "") }
                    }
                    items(state.timeline.size) { TimelineRowItem(state, product)(this, it) }
                }
            }
        }
        // Quick adjust, as on the stock list.
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            Row(
                Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
            ) {
                SecondaryButton(
                    text = stringResource(R.string.it_reduce_stock),
                    onClick = { viewModel.openAdjust(false) },
                    icon = AppIcons.minus,
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                )
                PrimaryButton(
                    text = stringResource(R.string.it_add_stock),
                    onClick = { viewModel.openAdjust(true) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    icon = AppIcons.add,
                )
            }
        }
    }

    state.adjust?.let { AdjustStockSheet(it, viewModel.adjust) }

    if (state.confirmDelete) {
        AlertDialog(
            onDismissRequest = { viewModel.askDelete(false) },
            confirmButton = {
                TextButton(onClick = ItemDetailRouteDeleteAction(viewModel)) {
                    Text(stringResource(R.string.delete), color = danger)
                }
            },
            dismissButton = { TextButton(onClick = { viewModel.askDelete(false) }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.it_delete_title)) },
            text = { Text(stringResource(R.string.it_delete_msg)) },
        )
    }

    if (state.ppAdd && product != null) {
        PartyPriceDialog(
            state = state,
            onDismiss = { viewModel.askPartyPrice(false) },
            onSave = { partyId, price ->
                viewModel.askPartyPrice(false)
                viewModel.savePartyPrice(partyId, price)
            },
        )
    }
}

/** Selling, purchase, MRP and wholesale prices, then the stock on hand and what it is worth. */
@Composable
internal fun FiguresCard(p: Product) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
        padding = Dimens.cardPadding,
    ) {
        Row {
            Figure(stringResource(R.string.it_sales_price), money(p.price), primaryTeal, Modifier.weight(1f))
            Figure(stringResource(R.string.purchase_price), money(p.purchasePrice), textPrimary, Modifier.weight(1f))
        }
        Spacer(Modifier.height(10.dp))
        Row {
            Figure(stringResource(R.string.current_stock), "${qtyText(p.currentStock)} ${p.unit}", if (p.currentStock.signum() > 0) success else danger, Modifier.weight(1f))
            // Negative stock counts as zero, as in the stock value of the list.
            Figure(stringResource(R.string.stock_value), money(p.currentStock.max(BigDecimal.ZERO) * p.purchasePrice), textPrimary, Modifier.weight(1f))
        }
        if (p.mrp.signum() > 0 || p.wholesalePrice.signum() > 0) {
            Spacer(Modifier.height(10.dp))
            Row {
                Figure(stringResource(R.string.mrp), if (p.mrp.signum() > 0) money(p.mrp) else "—", textPrimary, Modifier.weight(1f))
                Figure(stringResource(R.string.wholesale_price), if (p.wholesalePrice.signum() > 0) money(p.wholesalePrice) else "—", textPrimary, Modifier.weight(1f))
            }
        }
        if (p.minStock.signum() > 0) {
            Spacer(Modifier.height(10.dp))
            Figure(stringResource(R.string.it_low_stock_at), "${qtyText(p.minStock)} ${p.unit}", warning, Modifier)
        }
    }
}

@Composable
private fun Figure(label: String, value: String, color: androidx.compose.ui.graphics.Color, modifier: Modifier) {
    Column(modifier) {
        Text(label, style = MaterialTheme.typography.bodySmall, color = textSecondary)
        Text(value, style = bodyStrong, color = color)
    }
}

/** Codes, tax and description; blank values show a dash. */
@Composable
internal fun DetailsCard(p: Product) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        padding = Dimens.cardPadding,
    ) {
        DetailLine(stringResource(R.string.sku), p.sku)
        DetailLine(stringResource(R.string.barcode), p.barcode)
        DetailLine(stringResource(R.string.hsn_code), p.hsn)
        DetailLine(stringResource(R.string.gst_rate), "${p.gstRate.stripTrailingZeros().toPlainString()}%")
        DetailLine(stringResource(R.string.unit), p.unit)
        DetailLine(stringResource(R.string.category), p.category)
        DetailLine(stringResource(R.string.brand), p.brand)
        if (p.description.isNotBlank()) DetailLine(stringResource(R.string.description), p.description)
    }
}

@Composable
private fun DetailLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(.42f))
        Text(
            value.ifBlank { "—" },
            color = textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.End,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(.58f),
        )
    }
}

/**
 * The party-price switch and, while it is on, each customer's own price with its delete button and
 * the add link.
 */
@Composable
internal fun PartyPricesCard(state: ItemDetailUiState, product: Product, actions: PartyPriceActions) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.it_party_prices), style = bodyStrong, color = textPrimary)
                Text(stringResource(R.string.it_party_prices_sub), style = MaterialTheme.typography.bodySmall, color = textSecondary)
            }
            BkSwitch(checked = state.ppOn, onCheckedChange = actions.setOn)
        }
        if (state.ppOn) {
            state.ppRows.forEach { row ->
                HorizontalDivider(color = border, modifier = Modifier.padding(vertical = 6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(row.name, color = textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                        if (row.phone.isNotBlank()) Text(row.phone, color = textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                    Text("${money(row.price)} / ${product.unit}", color = primaryTeal, style = bodyStrong)
                    IconButton(onClick = { actions.delete(row) }) {
                        Icon(AppIcons.delete, stringResource(R.string.delete), tint = danger, modifier = Modifier.size(20.dp))
                    }
                }
            }
            Text(
                "+ " + stringResource(R.string.pp_add),
                color = primaryTeal,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(top = 8.dp).clickable(onClick = actions.add),
            )
        }
    }
}

/** Pick a customer and type the price they get. */
@Composable
private fun PartyPriceDialog(state: ItemDetailUiState, onDismiss: () -> Unit, onSave: (String, BigDecimal) -> Unit) {
    var partyId by remember { mutableStateOf<String?>(null) }
    var price by remember { mutableStateOf("") }
    val value = price.toBigDecimalOrNull()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.it_party_prices)) },
        text = {
            Column {
                OutlinedTextField(
                    value = price,
                    onValueChange = { v -> price = v.filter { it.isDigit() || it == '.' }.take(10) },
                    label = { Text(stringResource(R.string.pp_price)) },
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                Text(stringResource(R.string.select_customer), color = textSecondary, style = MaterialTheme.typography.bodySmall)
                Column(Modifier.heightIn(max = 260.dp).verticalScroll(rememberScrollState())) {
                    state.customers.forEach { c ->
                        Row(
                            Modifier.fillMaxWidth().clickable { partyId = c.id },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            RadioButton(selected = partyId == c.id, onClick = { partyId = c.id })
                            Text(c.name, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { val id = partyId; if (id != null && value != null) onSave(id, value) },
                enabled = partyId != null && value != null,
            ) { Text(stringResource(R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}

/** One movement: what it was, when, the change and the stock after it. */
@Composable
internal fun TimelineCard(row: TimelineRow, unit: String) {
    val m = row.m
    val label = when (m.type) {
        "OPENING" -> R.string.it_mv_opening
        "SALE" -> R.string.it_mv_sale
        "PURCHASE" -> R.string.it_mv_purchase
        "SALE_RETURN", "PURCHASE_RETURN", "REVERSAL" -> R.string.it_mv_reversal
        else -> R.string.it_mv_adjust
    }
    val up = m.qty.signum() >= 0
    Row(
        Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(36.dp).clip(CircleShape).background(tealLight),
            contentAlignment = Alignment.Center,
        ) { Icon(if (up) AppIcons.add else AppIcons.minus, null, Modifier.size(18.dp), tint = if (up) success else danger) }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(stringResource(label), style = bodyStrong, color = textPrimary)
            val date = Instant.ofEpochMilli(m.createdAt).atZone(ZoneId.systemDefault()).toLocalDate().format(dateFormat)
            Text(listOf(date, m.note).filter(String::isNotBlank).joinToString("  ·  "), style = MaterialTheme.typography.bodySmall, color = textSecondary, maxLines = 2)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text((if (up) "+" else "") + qtyText(m.qty), color = if (up) success else danger, fontWeight = FontWeight.Bold)
            Text("${stringResource(R.string.it_left_n)} ${qtyText(row.closing)} $unit", style = MaterialTheme.typography.bodySmall, color = textSecondary)
        }
    }
}

/** One godown's stock of this item; the main godown is marked. */
@Composable
internal fun GodownRow(g: GodownQty, unit: String) {
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(g.name, style = bodyStrong, color = textPrimary)
                if (g.main) Text(stringResource(R.string.it_main_godown), style = MaterialTheme.typography.bodySmall, color = primaryTeal)
            }
            Text("${qtyText(g.qty)} $unit", style = bodyStrong, color = if (g.qty.signum() > 0) success else danger)
        }
    }
}

/** One serial or IMEI with where it came from or went; a row with a bill opens it. */
@Composable
internal fun SerialCard(s: SerialRow, onOpenBill: (String) -> Unit) {
    val route = s.billId.takeIf { it.isNotBlank() }?.let {
        if (s.billType.contains("purchase", ignoreCase = true)) Routes.purchase(it) else Routes.invoice(it)
    }
    AppCard(
        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 5.dp),
        padding = Dimens.cardPadding,
        onClick = route?.let { r -> { onOpenBill(r) } },
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(s.serial, style = bodyStrong, color = textPrimary)
                Text(
                    listOf(s.date, s.bill, s.party).filter(String::isNotBlank).joinToString("  ·  "),
                    style = MaterialTheme.typography.bodySmall, color = textSecondary, maxLines = 2,
                )
            }
            Text(
                stringResource(
                    when {
                        s.opening && s.inStock -> R.string.it_imei_opening
                        s.inStock -> R.string.it_imei_in
                        else -> R.string.it_imei_sold
                    },
                ),
                color = if (s.inStock) success else danger,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
