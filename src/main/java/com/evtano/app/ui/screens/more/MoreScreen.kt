/*
 * Builds the More tab and the business profile destination from one shared MoreViewModel state.
 * MoreRoute collects that state and sends each tapped MoreItem one of four ways: to a navigation
 * route, to the payment QR callback, to an external browser page, or to viewModel.open for the
 * rows shown over this screen. After the list, the state's item, showLanguage, showNotifications
 * and showLogout values pick which sheet or dialog is drawn, and a non-null profile draws the
 * profile form over the list. A language change goes through a restart flag that is consumed
 * before the activity is recreated.
 */
package com.evtano.app.ui.screens.more

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.screens.tools.closefy.CloseFyRoutes
import com.evtano.app.ui.screens.tools.casharing.CaRoutes
import com.evtano.app.ui.screens.tools.gstrates.GstRateRoutes
import com.evtano.app.ui.screens.tools.recover.RecoverRoutes
import com.evtano.app.ui.screens.tools.refer.ReferRoutes
import com.evtano.app.ui.screens.tools.settings.SettingsPage
import com.evtano.app.ui.screens.tools.settings.WebSettingsRoutes
import com.evtano.app.ui.screens.tools.users.UsersRoutes
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textSecondary

/**
 * The More tab: profile, plan, help, the For-You tools, settings and account rows. A row with a
 * screen of its own navigates; profile, language, alerts, help and logout open over this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreRoute(
    onPaymentQr: () -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: MoreViewModel = hiltViewModel(),
) {
    // Every branch below reads this one snapshot, and collection pauses while the lifecycle is
    // below started, so a hidden screen does not recompose on updates.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // A language change restarts the activity so every screen picks up the new locale.
    LaunchedEffect(state.restart) {
        // The flag is cleared before recreate, so the rebuilt activity, which may see the same
        // view model state, does not restart again; when the context is not an Activity, the flag
        // is still cleared but nothing restarts.
        if (state.restart) { viewModel.consumeRestart(); (ctx as? Activity)?.recreate() }
    }
    // Each item is handled in exactly one way; for example, PRIVACY opens the web page at
    // BillKoroApi.WEB plus "/privacy" in another app and leaves this back stack as it is.
    val onItem: (MoreItem) -> Unit = { item ->
        when (item) {
            MoreItem.SUBSCRIPTION -> onNavigate("subscription")
            MoreItem.STAFF -> onNavigate(UsersRoutes.LIST)
            MoreItem.CLOUD_SYNC -> onNavigate("cloud_sync")
            MoreItem.BACKUP -> onNavigate("backup")
            MoreItem.PRINTER -> onNavigate("printer")
            MoreItem.PAYMENT_QR -> onPaymentQr()
            MoreItem.RETURNS -> onNavigate("returns")
            MoreItem.PAYMENTS -> onNavigate("payments")
            MoreItem.CASH_BANK -> onNavigate("cash_bank")
            MoreItem.DOCS -> onNavigate("docs")
            MoreItem.PRIVACY -> openWeb(ctx, "${BillKoroApi.WEB}/privacy")
            MoreItem.DELETE_ACCOUNT -> openWeb(ctx, "${BillKoroApi.WEB}/delete-account")
            MoreItem.GENERAL_SETTINGS -> onNavigate(WebSettingsRoutes.page(SettingsPage.GENERAL))
            MoreItem.INVOICE_SETTINGS -> onNavigate(WebSettingsRoutes.page(SettingsPage.INVOICE))
            MoreItem.REMINDER_SETTINGS -> onNavigate(WebSettingsRoutes.page(SettingsPage.REMINDERS))
            MoreItem.TAX_SETTINGS -> onNavigate(WebSettingsRoutes.page(SettingsPage.TAXES))
            MoreItem.ACCOUNT_SETTINGS -> onNavigate(WebSettingsRoutes.ACCOUNT)
            MoreItem.RECOVER_BILLS -> onNavigate(RecoverRoutes.LIST)
            MoreItem.REFER -> onNavigate(ReferRoutes.PAGE)
            MoreItem.CLOSE_FY -> onNavigate(CloseFyRoutes.PAGE)
            MoreItem.CA_SHARING -> onNavigate(CaRoutes.PAGE)
            MoreItem.GST_RATES -> onNavigate(GstRateRoutes.FINDER)
            // profile, language, alerts, help and logout open over this screen
            else -> viewModel.open(item)
        }
    }

    // The Box stacks its children, so the profile form composed after the LazyColumn is drawn on
    // top of the list.
    Box(Modifier.fillMaxSize().background(background)) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                // Until the business has loaded, the header shows the generic More title and an
                // empty image URL in place of the logo.
                EvtaNoHeader(
                    title = state.business?.name ?: stringResource(R.string.nav_more),
                    subtitle = stringResource(R.string.more_subtitle),
                    imageUrl = state.business?.logo.orEmpty(),
                )
            }
            item { MoreMainSection(onItem) }
            // The rows no section lists: business tools and the alert preferences.
            item {
                // No trailing lambda is passed, so these rows show no trailing text; NOTIFICATIONS
                // goes through the else branch of onItem, while PAYMENT_QR uses the caller's
                // callback.
                FlatGroup(
                    listOf(
                        MoreItem.PAYMENT_QR to AppIcons.paymentQr, MoreItem.PRINTER to AppIcons.print,
                        MoreItem.CASH_BANK to AppIcons.bank, MoreItem.PAYMENTS to AppIcons.wallet,
                        MoreItem.RETURNS to AppIcons.`return`, MoreItem.DOCS to AppIcons.document,
                        MoreItem.NOTIFICATIONS to AppIcons.bell,
                    ),
                    onItem,
                )
            }
            // This section gets onNavigate directly instead of onItem, so its rows skip the item
            // mapping above.
            item { MoreForYouSection(onNavigate) }
            item { MoreSettingsSection(onItem) }
            // The account section is the only one given the full state as well as the item
            // handler.
            item { MoreAccountSection(state, onItem) }
        }
        // While a profile form exists, it covers the whole list; a null profile removes it.
        state.profile?.let { form -> BusinessProfileScreen(form, viewModel) }
    }

    // Only HELP is drawn from state.item here; the language, alert and logout overlays below are
    // driven by their own flags, so their items fall through to the empty branch.
    when (state.item) {
        MoreItem.HELP -> HelpSheet(
            onDismiss = viewModel::closeSheets,
            onAiChat = { viewModel.closeSheets(); onNavigate(HelpRoutes.AI_CHAT) },
            businessName = state.business?.name.orEmpty(),
        )
        else -> {}
    }
    // The radio selection is compared against prefs.language, so the checked row follows the
    // stored preference and not just the last tap.
    if (state.showLanguage) {
        ModalBottomSheet(onDismissRequest = viewModel::closeSheets) {
            Column(Modifier.navigationBarsPadding().padding(Dimens.pagePadding)) {
                Text(stringResource(R.string.language), style = bodyStrong)
                Text(stringResource(R.string.language_note), color = textSecondary)
                // Rows appear in LANGUAGES order, and each row shows the language's name in its
                // own script.
                LANGUAGES.forEach { code ->
                    Row(
                        Modifier.fillMaxWidth().clickable { viewModel.setLanguage(code) }.padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The radio button repeats the row's click handler, so tapping the button
                        // itself also changes the language.
                        RadioButton(selected = state.prefs.language == code, onClick = { viewModel.setLanguage(code) })
                        Text(languageName(code))
                    }
                }
            }
        }
    }
    if (state.showNotifications) {
        ModalBottomSheet(onDismissRequest = viewModel::closeSheets) {
            Column(Modifier.navigationBarsPadding().padding(Dimens.pagePadding), verticalArrangement = Arrangement.spacedBy(Dimens.fieldGap)) {
                Text(stringResource(R.string.notifications_reminders), style = bodyStrong)
                // Each switch shows the current preference and passes the new value straight to
                // its view model setter.
                PrefRow(R.string.pref_due_reminders, R.string.pref_due_reminders_sub, state.prefs.dueReminders, viewModel::setDueReminders)
                PrefRow(R.string.pref_stock_alerts, R.string.pref_stock_alerts_sub, state.prefs.stockAlerts, viewModel::setStockAlerts)
                PrefRow(R.string.pref_payment_alerts, R.string.pref_payment_alerts_sub, state.prefs.paymentAlerts, viewModel::setPaymentAlerts)
            }
        }
    }
    if (state.showLogout) {
        // Tapping outside the dialog and pressing Cancel both only close it; only the confirm
        // button calls logout.
        AlertDialog(
            onDismissRequest = viewModel::closeSheets,
            title = { Text(stringResource(R.string.logout_confirm_title)) },
            text = { Text(stringResource(R.string.logout_confirm_text)) },
            confirmButton = { TextButton(onClick = viewModel::logout) { Text(stringResource(R.string.logout), color = danger) } },
            dismissButton = { TextButton(onClick = viewModel::closeSheets) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** The business profile as its own destination (the header's profile action): back when closed or saved. */
@Composable
fun BusinessProfileRoute(onBack: () -> Unit, viewModel: MoreViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Records whether this destination has already asked the view model to open the form.
    var opened by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    // The form opens once the business has loaded; when it closes again, this destination ends.
    LaunchedEffect(state.business != null) {
        // The effect is keyed on whether the business is loaded, so it reruns on each null to
        // non-null change; the opened guard keeps the form from being reopened if the business
        // reloads.
        if (state.business != null && !opened) { viewModel.open(MoreItem.PROFILE); opened = true }
    }
    // Needing opened keeps the null profile of the first frames from ending the route early: the
    // first pass has opened false and does nothing, and only after the form has opened does a null
    // profile mean it was closed or saved and call onBack.
    LaunchedEffect(opened, state.profile == null) { if (opened && state.profile == null) onBack() }
    state.profile?.let { BusinessProfileScreen(it, viewModel) }
}

/** One card of rows, each a leading icon, the item's title and sub, and optional trailing text. */
@Composable
internal fun LazyItemScope.FlatGroup(
    items: List<Pair<MoreItem, ImageVector>>,
    onItem: (MoreItem) -> Unit,
    trailing: (MoreItem) -> String? = GroupItemNoOp,
) {
    // The card has zero padding, so each row's clickable area and its own cardPadding reach the
    // card's edges.
    AppCard(Modifier.padding(horizontal = Dimens.pagePadding, vertical = 6.dp), padding = 0.dp) {
        // Rows follow the list order, and each pair supplies the item and its leading icon.
        items.forEach { (item, icon) ->
            Row(
                Modifier.fillMaxWidth().clickable { onItem(item) }.padding(Dimens.cardPadding),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // LOGOUT alone is tinted with the danger colour, both in its icon here and in its
                // title below; every other row uses teal and the inherited text colour.
                Icon(icon, contentDescription = null, tint = if (item == MoreItem.LOGOUT) danger else primaryTeal, modifier = Modifier.size(Dimens.iconSize))
                Column(Modifier.weight(1f)) {
                    Text(stringResource(item.title), style = bodyStrong, color = if (item == MoreItem.LOGOUT) danger else androidx.compose.ui.graphics.Color.Unspecified)
                    Text(stringResource(item.sub), color = textSecondary)
                }
                // When trailing returns null, no text is drawn and the chevron sits right after
                // the titles.
                trailing(item)?.let { Text(it, color = textSecondary) }
                Icon(AppIcons.chevronRight, contentDescription = null, tint = textSecondary)
            }
        }
    }
}

@Composable
private fun PrefRow(title: Int, sub: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    // Title and sub are string resource ids; the weighted column pushes the switch to the row's
    // end, and the switch reports the new checked value to onChange.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(stringResource(title), style = bodyStrong)
            Text(stringResource(sub), color = textSecondary)
        }
        BkSwitch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * The order of this list is the order of the language sheet; any code outside it would be named
 * English by languageName.
 */
private val LANGUAGES = listOf("en", "bn", "hi")

/** A language's own name, as the language pick screen shows it. */
internal fun languageName(code: String): String = when (code) {
    "bn" -> "বাংলা"
    "hi" -> "हिन्दी"
    else -> "English"
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, and runCatching swallows
 * failures such as no app being able to open the URL, so the tap then does nothing.
 */
private fun openWeb(ctx: android.content.Context, url: String) {
    runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}
