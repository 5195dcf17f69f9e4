/*
 * Draws the plan list and the payment flow from SubscriptionViewModel's uiState, and sends every
 * tap back as a call on that view model. Picking an offer fills checkout, which opens a bottom
 * sheet asking for a mobile number. When the view model later publishes openUrl together with a
 * pending order, an effect launches Razorpay Checkout, or shows the URL in an in-app page if
 * Checkout can't start. Closing that page calls checkNow. The paid dialog appears only when the
 * view model sets paid, and clearPaid removes it.
 */
package com.evtano.app.ui.screens.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.auth.PlanOffer
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.InAppPaymentDialog
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.RazorpayPay

/**
 * Plans and payment. [blocked] = the plan gate: the paywall replaces the whole app (no back, a
 * logout instead). A picked plan opens an order; its verdict comes only from the server
 * ([SubscriptionViewModel] polls it), never from the checkout's own result.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubscriptionRoute(
    onBack: (() -> Unit)?,
    blocked: Boolean = false,
    vm: SubscriptionViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle pauses collection while the screen is below STARTED, so updates
    // that arrive in the background are picked up when the screen returns.
    val state by vm.uiState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Local UI state, not held in the view model: non-null only while the in-app payment page is
    // open. remember does not survive process death, so the page is not restored after it.
    var webUrl by remember { mutableStateOf<String?>(null) }

    // A checkout result only asks the server for the verdict.
    LaunchedEffect(vm) { RazorpayPay.results.collect(PaymentResultCollector(vm)) }
    // Open the payment: Razorpay Checkout when the order carries its payload, else the payment page.
    LaunchedEffect(state.openUrl) {
        // The effect is keyed on openUrl, so it runs again each time the view model publishes a
        // new URL. A null value, including the one consumeOpenUrl sets, exits here.
        val url = state.openUrl ?: return@LaunchedEffect
        // Cleared before launching so that a recreated screen, which restarts this effect, does
        // not open the same payment again. The local url copy stays usable below.
        vm.consumeOpenUrl()
        val p = state.pending
        // Checkout is tried only for a pending order with a positive amount, and open's Boolean
        // result decides the fallback. The plan name is passed in two of open's parameters.
        // Example: pending null or amountPaise 0 gives launched false without calling open.
        val launched = p != null && p.amountPaise > 0 && RazorpayPay.open(
            ctx, p.key, p.orderId, p.amountPaise, p.planName, p.planName, p.email, p.contact, p.payerName,
        )
        // Any case where Checkout was not launched shows the order's URL in the in-app dialog
        // instead.
        if (!launched) webUrl = url
    }
    // Closing the page both hides it and asks the server for the verdict at once through checkNow.
    webUrl?.let { url -> InAppPaymentDialog(url) { webUrl = null; vm.checkNow() } }

    Column(Modifier.fillMaxSize().background(background)) {
        // In blocked mode the header shows the wall texts and gets no back action. The logout
        // button at the bottom stands in for back.
        EvtaNoHeader(
            title = stringResource(if (blocked) R.string.sub_wall_title else R.string.pay_choose_plan),
            subtitle = stringResource(if (blocked) R.string.sub_wall_sub else R.string.sub_note),
            onBack = if (blocked) null else onBack,
            showActions = false,
        )
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(Dimens.pagePadding),
            verticalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        ) {
            // The account card appears only when the session has an account. It shows the phone,
            // or the name when the phone is blank.
            state.session?.account?.let { acc ->
                item {
                    AppCard {
                        Text(stringResource(R.string.sub_signed_in), color = textSecondary)
                        Text(acc.phone.ifBlank { acc.name }, style = bodyStrong)
                        if (blocked) Text(stringResource(R.string.sub_wall_text), color = textSecondary)
                    }
                }
            }
            // While an order waits for its verdict, this card offers checking now, reopening the
            // payment page and cancelling the order.
            state.pending?.let { order ->
                item {
                    AppCard {
                        Text(stringResource(R.string.pay_waiting_title), style = bodyStrong)
                        Text(stringResource(R.string.pay_waiting_text), color = textSecondary)
                        Text("${order.planName} · ${IndianCurrency.money(order.amount)}")
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(onClick = vm::checkNow) { Text(stringResource(R.string.sub_check_now)) }
                            OutlinedButton(onClick = vm::reopenPayment) { Text(stringResource(R.string.pay_reopen)) }
                        }
                        TextButton(onClick = vm::cancelPending) { Text(stringResource(R.string.sub_cancel_pending), color = danger) }
                    }
                }
            }
            // With no offers yet, a single line says whether the cause is no connection or that
            // loading is still going on.
            if (state.offers.isEmpty()) item {
                Text(stringResource(if (state.noInternet) R.string.no_internet else R.string.sub_offers_loading), color = textSecondary)
            }
            // Keys follow offer.key so each item's list state stays with its offer. Buy is
            // disabled while any order is pending, so a second order can't be started from this
            // list.
            items(state.offers, key = { it.key }) { offer -> OfferCard(offer, enabled = state.pending == null) { vm.select(offer) } }
            // The error is shown in the list only while no checkout sheet is open. With the sheet
            // open, the same error is shown inside the sheet instead.
            state.error?.takeIf { state.checkout == null }?.let { err -> item { Text(err, color = danger) } }
        }
        Row(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(Dimens.pagePadding),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedButton(onClick = vm::refresh, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.sub_refresh)) }
            // Logout appears only in blocked mode, where the header has no back.
            if (blocked) OutlinedButton(onClick = vm::logout, modifier = Modifier.weight(1f)) { Text(stringResource(R.string.logout)) }
        }
    }

    // The sheet is shown while checkout holds an offer; swiping or tapping outside calls
    // closeCheckout.
    state.checkout?.let { offer ->
        ModalBottomSheet(onDismissRequest = vm::closeCheckout) {
            Column(Modifier.padding(Dimens.pagePadding).navigationBarsPadding(), verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
                Text(offer.name, style = bodyStrong)
                Text("${IndianCurrency.money(offer.price)} / ${offer.periodLabel}", color = primaryTeal, fontWeight = FontWeight.Bold)
                // isError compares against the literal "mobile", which the view model uses as a
                // code for the mobile-number error. The when below turns that code into a
                // localized message.
                OutlinedTextField(
                    value = state.mobile,
                    onValueChange = vm::mobile,
                    label = { Text(stringResource(R.string.pay_mobile)) },
                    supportingText = { Text(stringResource(R.string.pay_mobile_hint)) },
                    isError = state.error == "mobile",
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The error string doubles as a code: "mobile" maps to a localized text, and any
                // other value is shown as it is.
                when (val err = state.error) {
                    null -> {}
                    "mobile" -> Text(stringResource(R.string.pay_mobile_required), color = danger)
                    else -> Text(err, color = danger)
                }
                if (state.noInternet) Text(stringResource(R.string.no_internet), color = danger)
                // Disabled while busy so that a second tap can't start another payment request
                // while one is in flight.
                Button(
                    onClick = vm::startPayment,
                    enabled = !state.busy,
                    modifier = Modifier.fillMaxWidth().height(Dimens.actionButtonHeight),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryTeal),
                ) { Text(stringResource(R.string.pay_button)) }
                Text(stringResource(R.string.pay_note), color = textSecondary)
            }
        }
    }

    // paid holds the name of the paid plan. The dialog stays until clearPaid runs, from either OK
    // or dismiss.
    state.paid?.let { name ->
        AlertDialog(
            onDismissRequest = vm::clearPaid,
            title = { Text(stringResource(R.string.sub_paid_title), color = success) },
            text = { Text(name) },
            confirmButton = { TextButton(onClick = vm::clearPaid) { Text(stringResource(R.string.ok)) } },
        )
    }
}

/**
 * Shows one offer: name, optional badge, and price per period. scope "mobile" picks the mobile
 * subtitle, and any other value, null included, picks the full one. enabled only greys out Buy.
 */
@Composable
private fun OfferCard(offer: PlanOffer, enabled: Boolean, onBuy: () -> Unit) {
    AppCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(offer.name, style = bodyStrong)
                offer.badge?.let { Text(it, color = primaryTeal) }
                Text(stringResource(if (offer.scope == "mobile") R.string.plan_group_mobile_sub else R.string.plan_group_full_sub), color = textSecondary)
            }
            Text("${IndianCurrency.money(offer.price)} / ${offer.periodLabel}", fontWeight = FontWeight.Bold)
        }
        // The description line is skipped when blank.
        if (offer.description.isNotBlank()) Text(offer.description, color = textSecondary)
        Spacer(Modifier.height(8.dp))
        Button(onClick = onBuy, enabled = enabled, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.pay_buy)) }
    }
}
