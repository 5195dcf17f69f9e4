/*
 * Shows the store screen: StoreRoute collects StoreUiState from StoreViewModel, reports load and
 * save progress to TrackLoading, and passes the state and model down to StoreScreen. StoreScreen
 * draws a header and then either a retry panel after a failed load or a two-tab body. The orders
 * tab lists orders and navigates to an order route when one is tapped. The settings tab shows the
 * store link, settings, the item list and a fixed save bar. User actions flow back only through
 * the model's load, tab and save methods, while the link helpers hand copying, sharing and opening
 * to Android's clipboard and intents.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSegmented
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.due.ActionPill
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.utils.AppNotice

/**
 * Entry point that gets the view model from Hilt by default and owns the resume-driven reload; it
 * renders through StoreScreen.
 */
@Composable
fun StoreRoute(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    model: StoreViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    // Registers the load indicator only while loading before any success, so later reloads, with
    // loaded already true, leave this key inactive.
    TrackLoading("store-load", state.loading && !state.loaded)
    TrackLoading("store-save", state.saving)

    // Reload the store whenever the screen resumes, once the first load is done.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (state.loaded) model.load()
    }

    StoreScreen(state = state, vm = model, onBack = onBack, onNavigate = onNavigate)
}

/**
 * Stateless layout: every change comes back as a new state, and the model is used only as a target
 * for method references.
 */
@Composable
fun StoreScreen(
    state: StoreUiState,
    vm: StoreViewModel,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            // Keep the bottom bar clear of the gesture bar and the keyboard.
            .navigationBarsPadding()
            .imePadding(),
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.st_title),
            subtitle = stringResource(R.string.st_subtitle),
            onBack = onBack,
        )

        // A failed load shows only the error and a retry instead of the tabs.
        if (state.failed) {
            // The retry button calls load again, and the next state decides whether this branch
            // still shows.
            EmptyState(stringResource(R.string.st_load_failed), "")
            androidx.compose.material3.TextButton(
                onClick = vm::load,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) { Text(stringResource(R.string.gen_retry)) }
            // Leaves the Column lambda early, so the header stays but the segmented control and
            // both tab bodies are not composed.
            return@Column
        }

        // Label order fixes the tab indices: 0 is orders and 1 is settings, and vm::tab receives
        // the tapped index.
        BkSegmented(
            listOf(stringResource(R.string.st_tab_orders), stringResource(R.string.st_tab_settings)),
            state.tab,
            vm::tab,
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 12.dp),
        )

        // Any tab value other than 0 shows settings.
        if (state.tab == 0) OrdersTab(state, vm, onNavigate) else SettingsTab(state, vm)
    }
}

// ----- orders ------------------------------------------------------------

@Composable
private fun OrdersTab(state: StoreUiState, model: StoreViewModel, onNavigate: (String) -> Unit) {
    // One chip per order status.
    LazyRow(
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
    ) {
        // One chip per OrderStatus entry; OrdersChipsItemContent returns a function that is called
        // here with the item scope and the index.
        items(OrderStatus.entries.size) { i -> OrdersChipsItemContent(OrderStatus.entries, state, model)(this, i) }
    }

    InfoHint(
        text = stringResource(R.string.st_hint_no_stock),
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 10.dp),
    )

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = Dimens.pagePadding,
            top = 10.dp,
            end = Dimens.pagePadding,
            bottom = Dimens.pageBottomPadding,
        ),
        verticalArrangement = Arrangement.spacedBy(Dimens.gridGap),
    ) {
        // Waiting for loaded keeps the empty message from flashing during the first load, when
        // orders is still empty.
        if (state.loaded && state.orders.isEmpty()) {
            item {
                EmptyState(
                    stringResource(R.string.st_no_orders),
                    stringResource(R.string.st_no_orders_hint),
                )
            }
        }
        // Keys come from order ids, so ids must be unique within the list, because lazy lists
        // reject duplicate keys.
        items(state.orders, key = { it.id }) { order ->
            OrderCard(order, onClick = { onNavigate(StoreRoutes.order(order.id)) })
        }
    }
}

/**
 * Two rows: number and customer beside the status pill, then contact details and date beside the
 * total; tapping the card runs onClick.
 */
@Composable
internal fun OrderCard(row: OrderRow, onClick: () -> Unit) {
    AppCard(padding = Dimens.cardPadding, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                FitText(
                    text = row.number,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    color = textPrimary,
                    modifier = Modifier.fillMaxWidth(),
                )
                Text(
                    row.customer,
                    style = MaterialTheme.typography.bodyMedium,
                    color = textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(8.dp))
            OrderStatusPill(row.status)
        }
        Spacer(Modifier.height(6.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Phone and item count on one auto-sizing line, blank parts left out.
                FitText(
                    text = listOf(
                        row.phone,
                        stringResource(R.string.st_items_count, row.items),
                    ).filter { it.isNotBlank() }.joinToString("  ·  "),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Creation time is formatted through StoreJson.date.
                FitText(
                    text = StoreJson.date(row.createdAt),
                    style = MaterialTheme.typography.bodySmall,
                    color = textTertiary,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Spacer(Modifier.width(8.dp))
            // The total never wraps, so the weighted column to its left gives up width to it.
            Text(
                money(row.total),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                color = primaryTeal,
                softWrap = false,
                maxLines = 1,
            )
        }
    }
}

// ----- settings ----------------------------------------------------------

@Composable
private fun SettingsTab(state: StoreUiState, model: StoreViewModel) {
    // Recomputes the filtered item list only when items or query change, and reuses the cached
    // list on other recompositions.
    val shown = remember(state.items, state.query) { state.shownItems }
    // Holds the item whose photo sheet is open; null means no sheet.
    val photosFor = remember { mutableStateOf<StoreItem?>(null) }

    // The sheet stays composed while photosFor is set, and its dismiss callback clears it to close
    // the sheet.
    photosFor.value?.let { item ->
        StorePhotosSheet(item, { photosFor.value = null })
    }

    // Splits the tab into a scrolling list that takes the remaining height and a save bar pinned
    // under it.
    Column(Modifier.fillMaxSize()) {
        LazyColumn(
            Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentPadding = PaddingValues(
                start = Dimens.pagePadding,
                end = Dimens.pagePadding,
                top = 12.dp,
                bottom = Dimens.pageBottomPadding,
            ),
            verticalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        ) {
            item { LinkCard(state.url) }
            item { SettingsCard(state, model) }
            item { ItemsHeader(state, model) }
            // As with orders, the empty message waits for the first load to finish.
            if (shown.isEmpty() && state.loaded) {
                item {
                    EmptyState(stringResource(R.string.st_no_items), "")
                }
            }
            // Rows are keyed by item id and get photosFor, so a row can open the photo sheet by
            // setting it.
            items(shown.size, key = { shown[it].id }) { i -> SettingsItemContent(shown, state, model, photosFor)(this, i) }
        }

        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            // Unsaved-changes note above the save button.
            InfoHint(
                stringResource(R.string.st_unsaved),
                if (state.dirty) warning else textSecondary,
                Modifier
                    .padding(horizontal = Dimens.pagePadding)
                    .padding(top = 8.dp),
            )
            // Saving goes straight to model::save; this code applies no dirty check or disable.
            PrimaryButton(
                text = stringResource(R.string.st_save_settings),
                onClick = model::save,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight),
            )
        }
    }
}

/**
 * Replaces the primary clip with a plain-text clip labelled "Store link".
 */
private fun copyLink(context: android.content.Context, url: String) {
    val cm = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
    cm.setPrimaryClip(android.content.ClipData.newPlainText("Store link", url))
}

/**
 * Offers the text through the system chooser without a title.
 */
private fun shareLink(context: android.content.Context, text: String) {
    val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(android.content.Intent.EXTRA_TEXT, text)
    }
    // A missing receiving app must not crash the screen.
    runCatching {
        // NEW_TASK lets the start work from a context that is not an Activity.
        context.startActivity(
            android.content.Intent.createChooser(send, null)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

/**
 * Opens the URL with ACTION_VIEW; any failure, such as no handling app, is swallowed with no
 * message to the user.
 */
private fun openLink(context: android.content.Context, url: String) {
    runCatching {
        context.startActivity(
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

/**
 * The store link with copy, share and open actions.
 */
@Composable
internal fun LinkCard(url: String) {
    // Context for the clipboard service and for starting the share and open activities.
    val context = LocalContext.current
    StoreSection(AppIcons.store, stringResource(R.string.st_store_link)) {
        // A blank URL shows only the "available after save" text, with no action buttons.
        if (url.isBlank()) {
            Text(
                stringResource(R.string.st_link_after_save),
                color = textSecondary,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            Text(
                url,
                color = primaryTeal,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(10.dp))
            // The share text is built from a string resource that takes the URL as its argument.
            val shareText = stringResource(R.string.st_share_text, url)
            // Copy to the clipboard, share through the system sheet, open in the browser.
            val link = url
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each of the three pills has weight 1f, so they split the row into equal thirds.
                ActionPill(
                    AppIcons.copy, stringResource(R.string.st_copy), primaryTeal,
                    onClick = {
                        copyLink(context, link)
                        AppNotice.show(R.string.st_link_copied)
                    },
                    modifier = Modifier.weight(1f),
                )
                // Shares the full message text, not the bare URL.
                ActionPill(
                    AppIcons.share, stringResource(R.string.st_share), success,
                    onClick = { shareLink(context, shareText) },
                    modifier = Modifier.weight(1f),
                )
                // Opens the bare URL in whatever app handles it.
                ActionPill(
                    AppIcons.language, stringResource(R.string.st_open), infoBlue,
                    onClick = { openLink(context, url) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}
