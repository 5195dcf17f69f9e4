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

fun NavGraphBuilder.marketingGraph(nav: NavController) {
    composable("tools/marketing") { MarketingRoute(onBack = { nav.popBackStack() }) }
}

@Composable
fun MarketingRoute(
    onBack: () -> Unit,
    onCheckout: ((String) -> Unit)? = null,
    viewModel: MarketingViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val ctx = LocalContext.current

    // Separate keys for the loading and sending indicators.
    TrackLoading("mk-load", state.loading)
    // Distinct keys let the loading and sending indicators start and stop independently.
    TrackLoading("mk-send", state.sending)

    // Skip the first resume; later resumes refresh silently and re-check the order.
    var first by remember { mutableStateOf(true) }
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (first) first = false
        else { viewModel.load(true); viewModel.checkOrder() }
    }

    // Default checkout opens Razorpay; if that fails, the payment page is shown in-app.
    var pay by remember { mutableStateOf<String?>(null) }
    // Closing the in-app payment page clears it and re-checks the order, since payment may have
    // completed inside it.
    pay?.let { url -> InAppPaymentDialog(url) { pay = null; viewModel.checkOrder() } }
    LaunchedEffect(Unit) {
        // Every result, success or not, triggers a quiet reload and an order check. The collector
        // runs only while this route is composed.
        RazorpayPay.results.collect {
            viewModel.load(true); viewModel.checkOrder()
        }
    }

    // A caller-supplied onCheckout replaces the whole default flow, so neither Razorpay nor the
    // in-app dialog is used then.
    val doCheckout = onCheckout ?: { pack: String ->
        viewModel.buy(pack) { r ->
            val opts = r.optJSONObject("prefill")
            // If the Razorpay sheet cannot be opened, the response's payment_url is shown in the
            // in-app dialog instead. The opt* getters yield empty strings or 0 for missing fields,
            // and a missing prefill becomes empty strings rather than an exception.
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

    // Send shows the blockReason string resource as an error when one is set. The confirm dialog
    // opens only when blockReason is null.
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
            onUnlock = { viewModel.showPacks(true) },
            onSend = {
                val r = state.blockReason
                if (r != null) AppNotice.showError(ctx.getString(r)) else viewModel.askSend(true)
            },
            onPickPhoto = viewModel::pickPhoto,
            onRemovePhoto = viewModel::removePhoto,
        ),
    )

    if (state.showPacks) {
        // The sheet closes before checkout starts. Missing data gives an empty pack list.
        PacksSheet(
            state.data?.packs ?: emptyList(),
            { viewModel.showPacks(false) },
            { key -> viewModel.showPacks(false); doCheckout(key) },
        )
    }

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
                TextButton(onClick = viewModel::confirmSend) {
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
    // imePadding keeps the send bar above the keyboard while numbers are typed.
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
        // Until data arrives, only the header shows, plus a retry card after a failure. The return
        // skips both the list and the send bar.
        if (d == null) {
            if (state.failed) {
                AppCard(Modifier.padding(Dimens.pagePadding), Dimens.cardPadding) {
                    Text(stringResource(R.string.mk_load_failed), color = textSecondary, style = MaterialTheme.typography.bodyMedium)
                    TextButton(onClick = a.onRetry) { Text(stringResource(R.string.retry)) }
                }
            }
            return@Column
        }

        val listState = rememberLazyListState()
        // This is ceiling division, so it matches the row count of chunked(2) below: 5 templates
        // give 3 rows and 4 give 2. If the grid width changes, both must change together.
        val tplRows = (state.templates.size + 1) / 2
        // A counter drives the scroll effect so that tapping the same template again still
        // scrolls. The value 0 on first composition means no scroll happens on entry.
        var taps by remember { mutableIntStateOf(0) }

        // After a template tap, bring the section below the template grid into view.
        LaunchedEffect(taps) {
            // Scrolls to the first item after the template grid, which is the value section title.
            // Before the grid come the quota card, the channel picker and the template title
            // (indexes 0 to 2). Then come tplRows rows. With 5 templates that is 3 rows, so the
            // target is index 6. The -40 offset leaves a little of the grid visible above it.
            if (taps > 0) listState.animateScrollToItem(tplRows + 3, -40)
        }

        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = com.evtano.app.ui.theme.Dimens.pageBottomPadding),
        ) {
            item { QuotaCard(d, a) }

            item { ChannelPicker(state, a) }

            item { SectionTitle(stringResource(R.string.mk_s_template), topPad = 4) }
            val rows = state.templates.chunked(2)
            // The key joins the channel name with the first template key of the row. Switching
            // channel therefore gives fresh keys, and row keys stay unique only while template
            // keys are unique within a channel. A duplicate key makes LazyColumn throw.
            items(rows.size, key = { row -> state.channel.name + rows[row].first().key }) { row ->
                Row(
                    Modifier.padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    rows[row].forEach { t ->
                        TemplateCard(
                            template = t,
                            selected = state.template?.key == t.key,
                            onSelect = { a.onTemplate(t.key); taps++ },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // On an odd last row, the empty weighted spacer keeps the lone card at half
                    // width.
                    if (rows[row].size < 2) Spacer(Modifier.weight(1f))
                }
            }

            state.template?.let { active ->
                item {
                    SectionTitle(
                        if (state.template?.value_kind == "amount")
                            stringResource(R.string.mk_s_amount)
                        else
                            stringResource(R.string.mk_s_discount),
                        topPad = 12,
                    )
                }
                item {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        if (active.value_kind == "amount") {
                            // Values are kept as strings, so the selected chip is found by
                            // comparing v.toString() with state.value.
                            listOf(100, 300, 500).forEach { v ->
                                ChipLine("₹$v", state.value == v.toString()) { a.onValue(active.key, v.toString()) }
                            }
                        } else {
                            listOf(5, 10, 20).forEach { p ->
                                ChipLine("$p %", state.value == p.toString()) { a.onValue(active.key, p.toString()) }
                            }
                        }
                    }
                }

                // The photo section is not offered for SMS.
                if (!state.isSms()) {
                    item {
                        // Cancelling the picker returns a null uri, which is ignored. Only JPEG
                        // and PNG documents can be chosen.
                        val pickImage = rememberLauncherForActivityResult(
                            ActivityResultContracts.OpenDocument(),
                        ) { uri -> uri?.let { a.onPickPhoto(it) } }
                        SectionTitle(stringResource(R.string.mk_s_photo), topPad = 12)
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            Text(
                                if (state.image != null)
                                    stringResource(R.string.mk_photo_chosen)
                                else
                                    stringResource(R.string.mk_photo_hint),
                                color = textSecondary, style = MaterialTheme.typography.bodySmall,
                            )
                            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                                TextButton(onClick = {
                                    pickImage.launch(arrayOf("image/jpeg", "image/png"))
                                }) { Text(stringResource(R.string.mk_photo_pick)) }
                                if (state.image != null) {
                                    TextButton(onClick = a.onRemovePhoto) {
                                        Text(stringResource(R.string.mk_photo_remove))
                                    }
                                }
                            }
                        }
                    }
                }
            }

            item { SectionTitle(stringResource(R.string.mk_s_audience), topPad = 12) }
            item {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        val chips = buildList {
                            // "name" is always offered. "due" and "wa" appear only when the state
                            // says such customers exist.
                            if (state.hasDue) add("due" to stringResource(R.string.mk_aud_due))
                            add("name" to stringResource(R.string.mk_aud_name))
                            if (state.hasWa) add("wa" to stringResource(R.string.mk_aud_wa))
                        }
                        chips.forEach { (k, label) ->
                            ChipLine(label, state.audience == k) { a.onAudience(k) }
                        }
                    }
                    Text(
                        stringResource(R.string.mk_numbers_line, state.numbers.lines().count { it.isNotBlank() }),
                        color = textSecondary, style = MaterialTheme.typography.bodySmall,
                    )
                    OutlinedTextField(
                        value = state.numbers,
                        onValueChange = { a.onNumbers(it) },
                        placeholder = { Text(stringResource(R.string.mk_numbers_hint)) },
                        minLines = 3, maxLines = 6,
                        modifier = Modifier.fillMaxWidth(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    )
                }
            }

            item {
                Text(
                    stringResource(R.string.mk_cost_line, state.totalCost, state.template?.cost ?: 0),
                    color = textPrimary, style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 4.dp),
                )
            }

            item { SectionTitle(stringResource(R.string.mk_s_history)) }
            if (d.campaigns.isEmpty()) {
                item {
                    Text(stringResource(R.string.mk_no_campaigns), color = textSecondary,
                        style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 6.dp))
                }
            }
            // The "c" prefix keeps campaign keys apart from the template row keys in the same
            // list.
            items(d.campaigns.size, key = { "c" + d.campaigns[it].id }) { idx ->
                val c = d.campaigns[idx]
                AppCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 4.dp),
                ) {
                    Column {
                        Text(campaignTitle(c, LocalContext.current), color = textPrimary, style = MaterialTheme.typography.labelLarge)
                        Text(
                            stringResource(R.string.mk_campaign_meta, c.at, c.campaign_credits, statusLabel(c.status)),
                            color = textSecondary, style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }

        // The send bar sits outside the LazyColumn, so it stays pinned while the list takes the
        // remaining height.
        Column(Modifier.background(surface)) {
            HorizontalDivider(color = border)
            Row(
                Modifier.padding(horizontal = com.evtano.app.ui.theme.Dimens.pagePadding, vertical = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The recipient count appears in the label only when it is above 0.
                val sendLabel = if (state.recipients > 0)
                    stringResource(R.string.mk_send_to, state.recipients)
                else
                    stringResource(R.string.mk_send)
                PrimaryButton(sendLabel, a.onSend, Modifier.fillMaxWidth().height(Dimens.actionButtonHeight), icon = AppIcons.send)
            }
        }
    }
}
