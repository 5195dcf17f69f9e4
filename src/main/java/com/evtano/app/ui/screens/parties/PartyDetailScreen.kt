/*
 * Shows one party (a customer or a supplier) with a balance card, a transactions tab and a details
 * tab, and lets the user edit it, delete it, record a payment or start a new sale or purchase.
 * PartyDetailRoute reads PartyDetailViewModel's uiState and sends every user action back to the
 * view model as a callback, so the composables below it keep no business state. The edit form and
 * the detail screen are mutually exclusive: while a form is open, nothing else is drawn. The
 * delete dialog and the payment sheet are drawn on top of the screen whenever their state fields
 * are set.
 */
package com.evtano.app.ui.screens.parties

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.navigation.Routes
import com.evtano.app.ui.screens.due.ActionPill
import com.evtano.app.ui.screens.due.ContactActions
import com.evtano.app.ui.screens.due.ReceiveActions
import com.evtano.app.ui.screens.due.ReceivePaymentSheet
import com.evtano.app.ui.screens.home.FeedRange
import com.evtano.app.ui.screens.home.FeedRowCard
import com.evtano.app.ui.screens.home.feedRoute
import com.evtano.app.ui.screens.sale.AddCustomerActions
import com.evtano.app.ui.screens.sale.AddCustomerScreen
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Formats an amount for display by turning the BigDecimal into a Double first and then passing it
 * to IndianCurrency.format; every amount on this screen goes through this helper.
 */
private fun money(v: BigDecimal): String = IndianCurrency.format(v.toDouble(), true)

// Reads the party detail state, tracks loading, runs the message and deletion effects and
// wires the callbacks for the edit form, the detail screen and the delete and receive dialogs.
@Composable
fun PartyDetailRoute(
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    viewModel: PartyDetailViewModel = hiltViewModel()
) {
    // The state is collected with the lifecycle, so collection pauses while the screen is not at
    // least started; each change to the state recomposes the whole route.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each TrackLoading call has its own key, so the three busy sources are reported separately
    // and can overlap.
    TrackLoading("party-busy", state.busy)
    // Detail loading counts as busy only while the Details tab (tab 1) is showing, so a background
    // detail fetch on the Transactions tab does not show a loading indicator.
    TrackLoading("party-detail", state.detailLoading && state.tab == 1)
    // The receive sheet is busy only while its form reports saving; a null sheet counts as not
    // busy.
    TrackLoading("party-receive", state.receive?.saving == true)

    // The effect is keyed on the message, so it runs again for each new value; consumeMessage
    // clears the field, so a later message with the same text still fires, because the value goes
    // to null in between.
    LaunchedEffect(state.message) {
        val msg = state.message ?: return@LaunchedEffect
        // The notice is shown before the message is consumed, so the field is cleared only after
        // AppNotice.show returns.
        AppNotice.show(msg); viewModel.consumeMessage()
    }
    // Once the view model marks the party as deleted, the route leaves the screen by itself; the
    // delete dialog never navigates directly.
    LaunchedEffect(state.deleted) { if (state.deleted) onBack() }

    // Full-screen Edit Party form.
    state.form?.let { f ->
        AddCustomerScreen(
            form = f,
            actions = AddCustomerActions(
                onClose = viewModel::closeForm,
                onName = viewModel::pfName, onPhone = viewModel::pfPhone,
                onWhatsapp = viewModel::pfWhatsapp, onSameWhatsapp = viewModel::pfSameWhatsapp,
                onEmail = viewModel::pfEmail, onGstin = viewModel::pfGstin,
                onAddress = viewModel::pfAddress, onPincode = viewModel::pfPincode,
                onArea = viewModel::pfArea, onCity = viewModel::pfCity,
                onState = viewModel::pfState, onSave = viewModel::saveForm
            ),
            forSupplier = state.isSupplier,
            titleOverride = stringResource(
                if (state.isSupplier) R.string.edit_supplier else R.string.edit_customer
            ),
            subtitleOverride = stringResource(R.string.edit_party_subtitle)
        )
        // This early return means that while the edit form is open, the detail screen, the delete
        // dialog and the payment sheet are not composed at all.
        return
    }

    // Delete only opens the confirmation through askDelete(true), and the statement is exported
    // with the flag false; the view model does the actual work in both cases.
    PartyDetailScreen(
        state = state, onBack = onBack, onNavigate = onNavigate,
        onTab = viewModel::tab, onRange = viewModel::range,
        onEdit = viewModel::openEdit,
        onDelete = { viewModel.askDelete(true) },
        onRetry = viewModel::loadDetail,
        onReceive = viewModel::openReceive,
        onStatement = { viewModel.exportStatement(false) },
        onFooter = viewModel::shareLedger
    )

    // The dialog stays up while confirmDelete is true; dismissing it or pressing cancel calls
    // askDelete(false), and confirming calls delete, which later sets deleted and so triggers the
    // navigation back above.
    if (state.confirmDelete) {
        AlertDialog(
            onDismissRequest = { viewModel.askDelete(false) },
            confirmButton = { TextButton(onClick = viewModel::delete) { Text(stringResource(R.string.delete)) } },
            dismissButton = { TextButton(onClick = { viewModel.askDelete(false) }) { Text(stringResource(R.string.cancel)) } },
            title = { Text(stringResource(R.string.delete_customer)) },
            text = { Text(stringResource(R.string.delete_party_confirm)) }
        )
    }

    // Record-payment sheet.
    state.receive?.let { rs ->
        val due = listOfNotNull(state.due)
        // The sheet receives the party's single due as a list: a null due gives an empty list, a
        // present one gives a list of one. The amount, mode, note and close callbacks go to the
        // view model's receive helper, while save goes through the view model itself.
        ReceivePaymentSheet(
            form = rs,
            dues = due,
            actions = ReceiveActions(
                onDismiss = viewModel.receive::close,
                onAmount = viewModel.receive::amount,
                onMode = viewModel.receive::mode,
                onNote = viewModel.receive::note,
                onSave = viewModel::saveReceive
            )
        )
    }
}

// The screen composable that lays out the party header, tabs, feed list and action buttons.
@Composable
fun PartyDetailScreen(
    state: PartyDetailUiState,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onTab: (Int) -> Unit,
    onRange: (FeedRange) -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onRetry: () -> Unit,
    onReceive: () -> Unit,
    onStatement: () -> Unit,
    onFooter: () -> Unit = {},
) {
    // The party can be null while it is loading or when it is not found; supplier decides which
    // labels and actions appear throughout the screen.
    val party = state.party
    val supplier = state.isSupplier

    Column(Modifier.fillMaxSize().background(background)) {
        // The title falls back to an empty string while the party is null, and the edit and delete
        // icons are supplied only once a party exists, so neither can be tapped without one.
        EvtaNoHeader(
            title = party?.name.orEmpty(),
            subtitle = if (supplier) stringResource(R.string.party_supplier)
            else stringResource(R.string.party_customer),
            onBack = onBack,
            showActions = false,
            trailingContent = if (party == null) null else {
                {
                    HeaderIcon(AppIcons.edit, stringResource(R.string.edit), onEdit)
                    HeaderIcon(AppIcons.delete, stringResource(R.string.delete), onDelete)
                }
            },
        )

        // Without a party, the not-found message appears only after loading ends, so a loading
        // screen shows just the header; returning from the Column also skips the list and the
        // action bar.
        if (party == null) {
            if (!state.loading) EmptyState(stringResource(R.string.customer_not_found), "")
            return@Column
        }

        // The list takes weight 1f, so it fills the height left between the header and the action
        // bar, which stays pinned at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // The trailing lambda becomes the balance card's share-ledger action, which is wired
            // to onFooter.
            item { BalanceCard(state, onStatement) { onFooter() } }
            item {
                // The two labels are in index order, so index 0 is Transactions and index 1 is
                // Details; this matches the tab checks below and in the route.
                Segments(
                    listOf(stringResource(R.string.party_tab_transactions), stringResource(R.string.party_tab_details)),
                    state.tab, onTab,
                )
            }
            if (state.tab == 0) {
                // The count shown is the number of rows currently loaded for the selected range.
                item { RangeRow(state.rows.size, state.range, onRange) }
                // The empty-state item is added in addition to the row items; with zero rows the
                // items call that follows adds nothing.
                if (state.rows.isEmpty()) {
                    item {
                        EmptyState(
                            title = stringResource(R.string.no_transactions),
                            message = stringResource(R.string.all_history_shown_here),
                        )
                    }
                }
                // Each key joins the row's kind name and its id (kind X with id 7 gives "X7"), so
                // rows of different kinds that share an id get different keys. Tapping a row
                // navigates to the route that feedRoute builds for it.
                items(state.rows.size, key = { index -> "${state.rows[index].kind.name}${state.rows[index].id}" }) { index ->
                    FeedRowCard(state.rows[index]) { onNavigate(feedRoute(state.rows[index])) }
                }
            } else {
                // The details tab is a single list item, so its sections scroll with the balance
                // card rather than lazily.
                item { Details(state, onRetry) }
            }
        }

        // Action bar
        Column(
            Modifier.background(surface).navigationBarsPadding(),
        ) {
            // The divider separates the pinned action bar from the scrolling list;
            // navigationBarsPadding keeps the buttons above the system navigation bar.
            HorizontalDivider(color = border)
            Row(
                modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
            ) {
                // Only customers get Receive Payment; for suppliers the primary button is alone
                // and takes the full width through its weight.
                if (!supplier) {
                    SecondaryButton(
                        text = stringResource(R.string.receive_payment),
                        onClick = onReceive,
                        modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    )
                }
                // The party is non-null here because of the early return above, so launchNewAction
                // always receives a real party id.
                PrimaryButton(
                    text = if (supplier) stringResource(R.string.new_purchase)
                    else stringResource(R.string.new_sale),
                    onClick = { launchNewAction(onNavigate, supplier, party) },
                    modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                    icon = AppIcons.add,
                )
            }
        }
    }
}

/**
 * Header action button sized to the standard touch target, with its icon tinted in the surface
 * color so it stays visible on the header background.
 */
@Composable
private fun HeaderIcon(icon: ImageVector, label: String, onClick: () -> Unit) {
    // The label doubles as the icon's content description, which is what accessibility services
    // announce.
    IconButton(onClick = onClick, modifier = Modifier.size(Dimens.touchTarget)) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(24.dp), tint = surface)
    }
}


/**
 * Circular avatar with the party's initials, teal by default and navy when navy is true. For a
 * name like "new-age traders", splitting on space, dot and hyphen gives "new", "age", "traders";
 * the first two words give "NA". A blank name gives "?". The font size is 0.36 of the diameter, so
 * a 48.dp avatar uses about 17.3sp.
 */
@Composable
fun PartyAvatar(name: String, size: Dp, navy: Boolean = false) {
    // Up to two initials taken from the words of the name
    val initials = name.split(' ', '.', '-').filter { it.isNotBlank() }.take(2)
        .joinToString("") { it.take(1) }.uppercase().ifBlank { "?" }
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(if (navy) navyBlueLight else tealLight),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = initials,
            color = if (navy) navyBlue else primaryTeal,
            fontSize = (size.value * 0.36f).sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/** Right-aligned balance with a direction icon and a to-pay / to-collect / settled label. */
@Composable
fun BalanceFigure(amount: BigDecimal, isOverdue: Boolean, large: Boolean) {
    // The color is chosen in order: zero or negative is grey, otherwise the overdue flag picks
    // red, and a plain positive amount is green.
    val color = when {
        amount.signum() <= 0 -> textSecondary
        isOverdue -> danger
        else -> success
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The direction icon appears only for a positive balance, but the 3.dp spacer is
            // always added, so a settled figure is shifted left by that gap.
            if (amount.signum() > 0) {
                Icon(
                    if (isOverdue) AppIcons.send else AppIcons.receive,
                    null,
                    tint = color,
                    modifier = Modifier.size(if (large) 18.dp else 15.dp),
                )
            }
            Spacer(Modifier.width(3.dp))
            Text(
                money(amount),
                color = color,
                fontSize = if (large) 19.sp else 15.sp,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1,
            )
        }
        // The caption follows the same order as the color: a zero or negative amount reads as
        // settled, even when it is negative.
        Text(
            text = when {
                amount.signum() <= 0 -> stringResource(R.string.party_settled)
                isOverdue -> stringResource(R.string.to_pay)
                else -> stringResource(R.string.to_collect)
            },
            color = textSecondary,
            fontSize = 11.sp,
            maxLines = 1,
        )
    }
}

// Header card with the party's name, phone, balance figure and contact actions.
@Composable
private fun BalanceCard(
    state: PartyDetailUiState,
    onStatement: () -> Unit,
    onShareLedger: () -> Unit,
) {
    // Nothing is drawn until the party is loaded, which matches the early return in the screen.
    val party = state.party ?: return
    val context = LocalContext.current
    // The scope is tied to this composable, so a notice launched from a click is cancelled if the
    // card leaves the composition before it finishes.
    val scope = rememberCoroutineScope()

    // Shows a short message to the user from a click handler.
    fun toast(message: String) {
        scope.showToast(message)
    }

    // The strings are resolved here because stringResource is composable and cannot be called
    // inside the click lambdas below.
    val noPhoneMsg = stringResource(R.string.no_phone_for_customer)
    val noWhatsApp = stringResource(R.string.whatsapp_not_installed)
    val shopName = stringResource(R.string.app_name)
    // There is a due only when the balance is strictly positive; this choice sets both the remind
    // label and whether a reminder text is built.
    val hasDue = state.balance.signum() > 0

    AppCard(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 12.dp),
        padding = Dimens.cardPadding,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            PartyAvatar(party.name, 48.dp, state.isSupplier)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = party.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = party.phone.ifBlank { stringResource(R.string.none_dash) },
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    maxLines = 1,
                )
            }
            Spacer(Modifier.width(8.dp))
            // The supplier flag is passed as the overdue argument, so a supplier's positive
            // balance shows the send icon, the danger color and the to-pay caption, while a
            // customer's shows receive, success and to-collect.
            BalanceFigure(state.balance, state.isSupplier, true)
        }

        Spacer(Modifier.height(12.dp))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The lambda is remembered against everything it captures, so a new party, context or
            // message string rebuilds it instead of calling with stale values.
            val onCall = remember(context, party, scope, noPhoneMsg) {
                {
                    // ContactActions.call reports whether it could start the call; any false
                    // result, such as an empty phone, gets the no-phone notice.
                    val launched = ContactActions.call(context, party.phone)
                    if (!launched) toast(noPhoneMsg)
                    // The explicit Unit makes the remembered lambda's type () -> Unit, which is
                    // what onClick expects.
                    Unit
                }
            }
            ActionPill(
                AppIcons.call, stringResource(R.string.call), primaryTeal,
                onClick = onCall, modifier = Modifier.weight(1f),
            )
            // The whole state is a key, so this lambda is rebuilt on every state change, not only
            // when the balance changes.
            val onRemind = remember(hasDue, state, context, party, shopName, scope, noPhoneMsg, noWhatsApp) {
                {
                    // A reminder text is built only for a customer with a positive balance: party
                    // name, formatted balance and the app name fill the template. Every other case
                    // opens WhatsApp with an empty message.
                    val message = if (hasDue && !state.isSupplier) {
                        context.getString(R.string.reminder_message, party.name, money(state.balance), shopName)
                    } else null
                    // A blank phone is caught before calling WhatsApp, so the no-WhatsApp notice
                    // means the launch itself failed.
                    if (party.phone.isBlank()) {
                        toast(noPhoneMsg)
                    } else {
                        val launched = ContactActions.whatsapp(context, party.phone, message ?: "")
                        if (!launched) toast(noWhatsApp)
                    }
                    Unit
                }
            }
            // The pill label follows the same condition as the message, so Remind appears exactly
            // when a reminder text will be sent.
            ActionPill(
                AppIcons.whatsApp,
                stringResource(if (hasDue && !state.isSupplier) R.string.remind else R.string.share_whatsapp),
                success, onClick = onRemind, modifier = Modifier.weight(1f),
            )
            // Suppliers get only two pills, so the call and WhatsApp pills each take half the row
            // instead of a third.
            if (!state.isSupplier) {
                ActionPill(
                    AppIcons.pdf, stringResource(R.string.statement_btn), infoBlue,
                    onClick = onStatement, modifier = Modifier.weight(1f),
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        // Full-width Share Ledger action.
        ActionPill(
            AppIcons.share,
            stringResource(R.string.share_ledger),
            purple,
            onClick = onShareLedger,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

// Shows a notice from a coroutine launched in this scope.
internal fun CoroutineScope.showToast(msg: String) {
    // AppNotice.show runs inside a new coroutine of the receiver scope, so plain click handlers
    // can trigger a notice without being coroutines themselves.
    launch { AppNotice.show(msg) }
}

// Segmented selector row; the label at [index] is highlighted.
@Composable
internal fun Segments(labels: List<String>, index: Int, onSelect: (Int) -> Unit) {
    // Track row with a neutral background; the 4.dp inner padding leaves a rim around the
    // highlighted segment.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 14.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(chipNeutralBg)
            .padding(4.dp),
    ) {
        // Every label gets equal weight. Tapping any segment, including the active one, calls
        // onSelect with its index; an index outside the list highlights nothing.
        labels.forEachIndexed { i, label ->
            val active = i == index
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (active) primaryTeal else Color.Transparent)
                    .clickable { onSelect(i) }
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center,
            ) {
                // FitText may shrink a long label down to 10sp so that it fits inside its segment.
                FitText(
                    label,
                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    if (active) surface else textSecondary,
                    minFontSize = 10.sp,
                )
            }
        }
    }
}

/**
 * Header above the transaction list showing the entry count on the left and a range chip on the
 * right.
 */
@Composable
private fun RangeRow(
    count: Int,
    range: FeedRange,
    onRange: (FeedRange) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding).padding(top = 12.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            stringResource(R.string.entries_n, count),
            color = textSecondary, style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        // Range selector (tappable chip opens dropdown)
        var expanded by remember { mutableStateOf(false) }
        Box {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(tealLight)
                    .clickable { expanded = true }
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(AppIcons.calendar, null, modifier = Modifier.size(15.dp), tint = primaryTeal)
                Spacer(Modifier.width(4.dp))
                // The chip shows the label of the range the caller passed in, not the last menu
                // choice, so it changes only after state updates.
                Text(stringResource(range.label),
                    color = primaryTeal, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Icon(AppIcons.chevronDown, null, modifier = Modifier.size(16.dp), tint = primaryTeal)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // The menu lists every FeedRange entry in declaration order; picking one closes
                // the menu first and then reports the choice.
                FeedRange.entries.forEach { r ->
                    DropdownMenuItem(
                        text = { Text(stringResource(r.label)) },
                        onClick = { expanded = false; onRange(r) }
                    )
                }
            }
        }
    }
}

// Lays out the party's information, GST, address, balance, bank and notes sections.
@Composable
internal fun Details(state: PartyDetailUiState, onRetry: () -> Unit) {
    // The party is required, while d holds the extra details, which stay null until they load or
    // when loading fails; most lines fall back to the party's own fields.
    val party = state.party ?: return
    val d = state.detail
    val none = stringResource(R.string.none_dash)
    val strong = textPrimary
    Column(
        Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The retry card appears only when no detail exists and the last load failed; the sections
        // below still render from the party fields, so the tab is never empty.
        if (d == null && state.detailFailed) {
            AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.party_details_failed),
                    color = textSecondary, style = MaterialTheme.typography.bodyMedium
                )
                TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
            }
        }

        Section(AppIcons.profile, stringResource(R.string.party_info)) {
            Line(stringResource(R.string.party_name), party.name)
            // The phone prefers the detail value and falls back to the party's; blank in both
            // shows the dash.
            Line(
                stringResource(R.string.phone),
                (d?.phone ?: party.phone).orEmpty().ifBlank { none })
            // WhatsApp, PAN and shipping come only from the details, so they show the dash until
            // the details load.
            Line(stringResource(R.string.whatsapp), d?.whatsapp?.takeIf { it.isNotBlank() } ?: none)
            Line(stringResource(R.string.email), (d?.email ?: party.email).orEmpty().ifBlank { none })
            // Contact person and category lines are left out entirely when they are blank, instead
            // of showing a dash.
            d?.contactPerson?.takeIf { it.isNotBlank() }?.let { Line(stringResource(R.string.contact_person), it) }
            d?.category?.takeIf { it.isNotBlank() }?.let { Line(stringResource(R.string.category), it) }
        }

        Section(AppIcons.gstDoc, stringResource(R.string.gst_and_pan)) {
            // The GSTIN prefers the detail value; whether it is blank also decides the GST type
            // fallback below.
            val g = d?.gstin ?: party.gstin
            // The type comes from the details' GST type. For example, an empty type with a
            // non-blank GSTIN falls to the else branch and shows the regular label, and
            // "Composition" is lowercased first and matches the composition label.
            Line(stringResource(R.string.gst_type), gstType(d?.gstType.orEmpty(), !g.isNullOrBlank()))
            Line(stringResource(R.string.gstin), g.orEmpty().ifBlank { none })
            Line(stringResource(R.string.pan_label), d?.pan?.takeIf { it.isNotBlank() } ?: none)
            // The state name comes only from the party, never from the details.
            Line(stringResource(R.string.state), party.stateName.orEmpty().ifBlank { none })
        }

        Section(AppIcons.location, stringResource(R.string.address_title)) {
            // The billing address prefers the details' billing field over the party's address.
            Line(stringResource(R.string.billing_address), (d?.billing ?: party.address).orEmpty().ifBlank { none })
            Line(stringResource(R.string.shipping_address), d?.shipping?.takeIf { it.isNotBlank() } ?: none)
        }

        Section(AppIcons.wallet, stringResource(R.string.balance_details)) {
            // With no details the opening balance is a dash. A zero balance shows the formatted
            // zero with no direction. Otherwise the amount is followed by to pay or to collect,
            // chosen by openingPayable: 500 with openingPayable set reads as the formatted 500, a
            // dot, then to pay.
            val openVal = d?.let {
                when {
                    it.openingBalance.signum() == 0 -> money(BigDecimal.ZERO)
                    else -> money(it.openingBalance) + " · " + stringResource(
                        if (it.openingPayable) R.string.to_pay else R.string.to_collect
                    )
                }
            } ?: none
            Line(stringResource(R.string.opening_balance), openVal)
            // A credit period of zero or less counts as unset and shows the dash, as does a null
            // one.
            Line(
                stringResource(R.string.credit_period),
                d?.creditDays?.takeIf { it > 0 }?.let { stringResource(R.string.days_n, it) } ?: none)
            // Only a strictly positive credit limit is formatted; zero, negative or missing values
            // show the dash.
            Line(
                stringResource(R.string.credit_limit),
                d?.creditLimit?.takeIf { it.signum() > 0 }?.let { money(it) } ?: none)
        }

        // The bank section appears only when the details have a bank or a UPI value, and each line
        // inside appears only if its own value is present.
        if (d != null && (d.bank.isNotBlank() || d.upi.isNotBlank())) {
            Section(AppIcons.bank, stringResource(R.string.bank_details)) {
                if (d.bank.isNotBlank()) Line(stringResource(R.string.bank_label), d.bank)
                if (d.upi.isNotBlank()) Line(stringResource(R.string.upi_id_label), d.upi)
            }
        }

        // Notes have no label and are shown as one free text block in their own section.
        if (d != null && d.notes.isNotBlank()) {
            Section(AppIcons.notes, stringResource(R.string.notes_title)) {
                Text(
                    d.notes, color = strong,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }

    }
}

// Unknown GST types fall back on the registration flag; "sez" and "overseas" are shown as-is in upper case.
@Composable
private fun gstType(type: String, isRegular: Boolean) = when (type.lowercase()) {
    "regular", "registered" -> R.string.gst_regular
    "composition" -> R.string.gst_composition
    "consumer" -> R.string.gst_consumer
    "sez", "overseas" -> type.uppercase()
    "unregistered" -> R.string.gst_unregistered
    else -> if (isRegular) R.string.gst_regular else R.string.gst_unregistered
}.let { if (it is Int) stringResource(it) else it.toString() }

/**
 * Card with a round icon badge and a bold title, followed by the caller's lines.
 */
@Composable
private fun Section(icon: ImageVector, title: String, content: @Composable () -> Unit) {
    AppCard(padding = Dimens.cardPadding) {
        Row(Modifier.padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(30.dp).clip(CircleShape).background(tealLight), contentAlignment = Alignment.Center) {
                Icon(icon, null, Modifier.size(16.dp), tint = primaryTeal)
            }
            Spacer(Modifier.width(8.dp))
            Text(title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        }
        // The content is placed inside the card, so each Line stacks below the title row.
        content()
    }
}

/**
 * Label and value row split 42 to 58 of the width, with the value right-aligned.
 */
@Composable
private fun Line(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(.42f).padding(end = 8.dp))
        // The value wraps to at most four lines and is then ellipsized, so long addresses stay
        // within bounds.
        Text(
            value,
            color = textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.End,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(.58f)
        )
    }
}

/** Opens a new purchase for a supplier or a new sale for a customer, with the party filled in. */
private fun launchNewAction(onNavigate: (String) -> Unit, supplier: Boolean, party: Customer) =
    onNavigate(if (supplier) Routes.purchaseFor(party.id) else Routes.saleFor(party.id))
