/*
 * Registers the marketing tools route and renders its screen. MarketingRoute collects the view
 * model's state, refreshes on resume and after payment results, and maps user actions onto
 * view-model calls bundled in MarketingActions. MarketingScreen draws from that state alone: a
 * header, then either a retry card or a lazy list of credits, channel, templates, fields, preview,
 * audience, cost and history, with a pinned send bar. Buying a pack goes through viewModel.buy and
 * Razorpay, falling back to an in-app payment page. Sending needs a null blockReason and then a
 * confirm dialog.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.InAppPaymentDialog
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.RazorpayPay

/**
 * No onCheckout is passed here, so the route uses its default Razorpay checkout flow.
 */
fun NavGraphBuilder.marketingGraph(nav: NavController) {
    composable("tools/marketing") { MarketingRoute(onBack = { nav.popBackStack() }) }
}

@Composable
fun MarketingRoute(
    onBack: () -> Unit,
    onCheckout: ((String) -> Unit)? = null,
    viewModel: MarketingViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, so state updates are not
    // collected while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val ctx = LocalContext.current

    // Separate keys for the loading and sending indicators.
    TrackLoading("mk-load", state.loading)
    TrackLoading("mk-send", state.sending)

    // Skip the first resume; later resumes refresh silently and re-check the order.
    var first by remember { mutableStateOf(true) }
    // The flag lives in remember, so it is reset only when the route leaves composition, not on
    // each recomposition.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (first) first = false
        else { viewModel.load(true); viewModel.checkOrder() }
    }

    // Default checkout opens Razorpay; if that fails, the payment page is shown in-app.
    var pay by remember { mutableStateOf<String?>(null) }
    // While pay holds a URL the dialog stays shown; closing it clears the URL and re-checks the
    // order so a payment finished in the page is picked up.
    pay?.let { url -> InAppPaymentDialog(url) { pay = null; viewModel.checkOrder() } }
    // Keyed on Unit, so one collector runs for as long as the route is composed; every result
    // reloads and re-checks, whatever the result says.
    LaunchedEffect(Unit) {
        RazorpayPay.results.collect {
            viewModel.load(true); viewModel.checkOrder()
        }
    }

    // A caller-supplied onCheckout replaces this whole flow. Missing JSON fields come through as
    // empty strings or 0 for amount_paise, and an absent prefill object gives empty email, contact
    // and name; when open returns false, setting pay shows the payment_url dialog.
    val doCheckout = onCheckout ?: { pack: String ->
        viewModel.buy(pack) { r ->
            val opts = r.optJSONObject("prefill")
            if (!RazorpayPay.open(
                    ctx,
                    r.optString("key"),
                    r.optString("gateway_order_id"),
                    r.optLong("amount_paise"),
                    Brand.NAME,
                    r.optString("name"),
                    opts?.optString("email") ?: "",
                    opts?.optString("contact") ?: "",
                    opts?.optString("name") ?: "",
                )
            ) pay = r.optString("payment_url")
        }
    }

    // onSend reads blockReason as a string resource id: when it is set, an error notice is shown
    // and the confirm dialog is never requested.
    MarketingScreen(
        state = state,
        a = MarketingActions(
            onBack = onBack,
            onRetry = { viewModel.load() },
            onChannel = viewModel::channel,
            onTemplate = viewModel::template,
            onValue = viewModel::value,
            onAudience = viewModel::audience,
            onNumbers = viewModel::numbers,
            onBuy = { viewModel.showPacks(true) },
            onSend = {
                val r = state.blockReason
                if (r != null) AppNotice.showError(ctx.getString(r)) else viewModel.askSend(true)
            },
            onPhoto = viewModel::pickPhoto,
            onRemovePhoto = viewModel::removePhoto,
        ),
    )

    // The sheet is hidden before checkout starts, and it lists no packs while data is still null.
    if (state.showPacks) {
        PacksSheet(
            state.data?.packs ?: emptyList(),
            { viewModel.showPacks(false) },
            { key -> viewModel.showPacks(false); doCheckout(key) },
        )
    }

    // The message is formatted from the current recipients and totalCost; confirming calls send,
    // and both dismiss paths call askSend(false).
    if (state.confirm) {
        AlertDialog(
            onDismissRequest = { viewModel.askSend(false) },
            title = { Text(stringResource(R.string.mk_confirm_title)) },
            text = {
                Text(
                    stringResource(
                        R.string.mk_confirm_msg,
                        state.recipients,
                        state.totalCost,
                    ),
                )
            },
            confirmButton = {
                TextButton(onClick = viewModel::send) {
                    Text(stringResource(R.string.mk_confirm_send))
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.askSend(false) }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
}

// ──────────────────────────────────────────────────────────────────────────

@Composable
fun MarketingScreen(
    state: MarketingUiState,
    a: MarketingActions,
) {
    // imePadding lifts the pinned send bar above the keyboard, and the weighted list takes the
    // remaining height.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding(),
    ) {
        EvtaNoHeader(
            stringResource(R.string.mk_title),
            stringResource(R.string.mk_subtitle),
            onBack = a.onBack,
        )
        val d = state.data
        // With no data and no failure, only the header is drawn; the loading indicator comes from
        // TrackLoading in the route.
        if (d == null) {
            if (state.failed) {
                AppCard(Modifier.padding(Dimens.pagePadding), Dimens.cardPadding) {
                    Text(stringResource(R.string.mk_load_failed), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                    TextButton(onClick = a.onRetry) { Text(stringResource(R.string.retry)) }
                }
            }
            // Ends the Column content early so nothing below reads a null d.
            return@Column
        }

        val listState = rememberLazyListState()
        // Rounds up because templates are laid out two per row, e.g. 5 templates give 3 rows.
        val tplRows = (state.templates.size + 1) / 2
        // Counter handed to the template grid; any change to its value relaunches the scroll
        // effect below.
        val taps = remember { mutableIntStateOf(0) }

        // After a template tap, bring the section below the template grid into view.
        LaunchedEffect(taps.intValue) {
            // Items before the grid are the credits card, channel switch and section title
            // (indices 0 to 2), so the grid occupies 3 through tplRows + 2 and tplRows + 3 is the
            // first item after it; with 3 rows that is index 6. The starting value 0 prevents a
            // scroll on first composition.
            if (taps.intValue > 0) listState.animateScrollToItem(tplRows + 3, -40)
        }

        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = com.evtano.app.ui.theme.Dimens.pageBottomPadding),
        ) {
            item { with(CreditsCardItem(d, a)) { invoke() } }

            item { with(ChannelSwitchItem(state, a)) { invoke() } }

            item { SectionTitle(stringResource(R.string.mk_s_template)) }
            val rows = state.templates.chunked(2)
            // Keys combine the channel name with the row's first template key, so rows get new
            // keys when the channel changes even if template keys repeat.
            items(rows.size, key = { row -> state.channel.name + rows[row].first().key }) { row ->
                with(TemplateGridItem(rows, state, a, taps)) { invoke(row) }
            }

            // The chosen template's fields, its preview and, for WhatsApp, the photo.
            state.template?.let { active ->
                item { with(FieldsCardItem(state, active, a)) { invoke() } }
                item { with(MessagePreviewItem(state)) { invoke() } }
                // The photo card is only for non-SMS channels.
                if (!state.isSms) item { with(AppCardItem(state, a)) { invoke() } }
            }

            item { SectionTitle(stringResource(R.string.mk_s_audience)) }
            item { with(AudienceBlockItem(state, a)) { invoke() } }
            item { with(CostCardItem(state)) { invoke() } }

            item { SectionTitle(stringResource(R.string.mk_s_history)) }
            if (d.campaigns.isEmpty()) item { EmptyHistory() }
            // Keys must be unique across the whole list, and the "c" prefix keeps campaign keys
            // apart from the template row keys.
            items(d.campaigns.size, key = { "c" + d.campaigns[it].id }, itemContent = campaignItem(d))
        }

        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            Row(
                Modifier.padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The recipient count appears in the label only when it is positive.
                val sendLabel = if (state.recipients > 0)
                    stringResource(R.string.mk_send_to, state.recipients)
                else
                    stringResource(R.string.mk_send)
                // The button itself is never disabled here; blocking is handled inside onSend.
                PrimaryButton(sendLabel, a.onSend, Modifier.fillMaxWidth().height(Dimens.actionButtonHeight), icon = AppIcons.send)
            }
        }
    }
}
