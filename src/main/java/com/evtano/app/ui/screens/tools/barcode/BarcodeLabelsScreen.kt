/*
 * Registers the barcode-labels navigation destination and draws a screen for building a queue of
 * products to print labels for. The route collects two flows from the view model: a UI state
 * holding the query, the queued rows, a layout and a busy flag, plus the product catalogue. Each
 * keystroke goes to the view model. Each recomposition fuzzy-matches the catalogue against the
 * current query, and tapping a match calls add. Queued rows change quantity through step, and the
 * bottom button shows the summed quantity and hands the current Context to print, so the screen
 * keeps no state of its own.
 */
package com.evtano.app.ui.screens.tools.barcode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.Fuzzy

// =====================================================================
// Barcode Labels.
// Row-based queue: search products, +/- qty per row, then print all labels.
// =====================================================================

fun NavGraphBuilder.barcodeGraph(nav: NavController) {
    // This route string is the destination other screens navigate to, and back simply pops this
    // entry off the stack.
    composable("tools/barcode-labels") {
        BarcodeLabelsRoute(onBack = { nav.popBackStack() })
    }
}

@Composable
fun BarcodeLabelsRoute(
    onBack: () -> Unit,
    model: BarcodeLabelsViewModel = hiltViewModel()
) {
    // Both flows are collected with lifecycle awareness, so updates stop arriving while the screen
    // is below the STARTED state and resume afterwards.
    val s by model.state.collectAsStateWithLifecycle()
    val products by model.products.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The busy flag is re-sent under the same key on every recomposition, so it always reflects
    // the latest state.
    TrackLoading("barcode", s.busy)
    // The button label is the sum of every row's quantity, not the row count: rows with quantities
    // 2 and 3 give 5, and an empty queue gives 0.
    val totalLabels = s.rows.sumOf { it.qty }

    Column(
        Modifier.fillMaxSize().background(background).navigationBarsPadding().imePadding()
    ) {
        // If the layout's size label is blank, the subtitle falls back to the generic string
        // resource.
        EvtaNoHeader(
            title = stringResource(R.string.bl_title),
            subtitle = s.layout.sizeLabel.ifBlank { stringResource(R.string.bl_sub) },
            onBack = onBack,
            showActions = false,
            showContent = true,
        ) {
            // The field shows the query from view-model state and reports edits through the query
            // method, so the text on screen always comes from the view model.
            SearchField(s.query, model::query, stringResource(R.string.bl_search), modifier = Modifier.fillMaxWidth())
        }

        // Search results to add
        val hits = if (s.query.isBlank()) emptyList()
        else Fuzzy.filter(products, s.query, 0) { listOf(it.name, it.sku, it.barcode) }.take(8)

        // The matches above are recomputed from the full catalogue on each recomposition and
        // capped at eight. A blank query skips matching entirely. Weight 1 gives this list the
        // leftover height, which keeps the print bar pinned below it.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(horizontal = Dimens.pagePadding, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (hits.isNotEmpty()) {
                item {
                    AppCard(padding = 0.dp) {
                        // All matches share one card, and the index check stops a divider from
                        // appearing above the first entry.
                        hits.forEachIndexed { idx, p ->
                            if (idx > 0) HorizontalDivider(color = border)
                            // The whole row is the tap target and passes the product object
                            // itself, not its id, to add.
                            Row(
                                Modifier.fillMaxWidth().clickable { model.add(p) }.padding(horizontal = 12.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(Modifier.weight(1f)) {
                                    Text(p.name, style = MaterialTheme.typography.bodyMedium, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    Text(p.sku, style = MaterialTheme.typography.bodySmall, color = textSecondary)
                                }
                                Icon(AppIcons.add, contentDescription = null, tint = primaryTeal)
                            }
                        }
                    }
                }
            }

            // Queued rows with +/- qty
            if (s.rows.isEmpty() && hits.isEmpty()) item(content = emptyStateItem)
            // Compose requires unique item keys, so the rows list must hold each product id at
            // most once; a duplicate id would throw while laying out the list.
            items(s.rows, key = { it.product.id }) { row ->
                AppCard(padding = Dimens.cardPadding) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(row.product.name, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold, color = textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
                            Text(row.product.sku, style = MaterialTheme.typography.bodySmall, color = textSecondary)
                        }
                        // The minus and plus buttons pass the product id with a delta of -1 or +1,
                        // and step decides what happens at the lower bound.
                        IconButton(onClick = { model.step(row.product.id, -1) }) {
                            Icon(AppIcons.minus, contentDescription = "qty -", tint = textSecondary)
                        }
                        // The fixed 36dp width stops the plus button from shifting sideways as the
                        // quantity gains digits, for example when it goes from 9 to 10.
                        Text(row.qty.toString(), style = MaterialTheme.typography.titleMedium, color = textPrimary, modifier = Modifier.width(36.dp), textAlign = TextAlign.Center)
                        IconButton(onClick = { model.step(row.product.id, 1) }) {
                            Icon(AppIcons.add, contentDescription = "qty +", tint = textSecondary)
                        }
                    }
                }
            }
        }

        // Print bar
        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            // The Context is captured during composition and passed to print on click. Tapping
            // with an empty queue still calls print, with a label showing 0.
            PrimaryButton(
                text = stringResource(R.string.bl_print_n, totalLabels),
                onClick = { model.print(context) },
                icon = AppIcons.print,
                modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight)
            )
        }
    }
}
