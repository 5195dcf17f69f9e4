/*
 * Renders the due book: the route reads the view model's state, shows its one-off messages, and
 * hands the state plus view-model callbacks to the stateless DueBookScreen. The screen puts a
 * search field in the header. Below it, one scrolling list holds the summary cards, the filter
 * chips, the list title, an empty state or the customer rows, with a floating receive button over
 * it. A payment sheet opens whenever the state carries a receive form. Data flows down as
 * DueBookUiState and user events flow back up through the lambdas. The helpers at the end turn
 * call, WhatsApp and share taps into intents and report failures as notices launched in the
 * screen's coroutine scope.
 */
package com.evtano.app.ui.screens.due

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.DueStatus
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.ExtendedFab
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.StatCard
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.utils.AppNotice
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Month names stay English whatever the device locale. */
private val dueDateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/**
 * Due Book: what each customer owes, with search, status filters, call and WhatsApp reminders,
 * and the receive-payment sheet. Tapping a customer opens their ledger.
 */
@Composable
fun DueBookRoute(
    onBack: () -> Unit,
    onLedger: (String) -> Unit,
    model: DueBookViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so updates stop while the screen is below STARTED and
    // resume with the latest state.
    val state by model.uiState.collectAsStateWithLifecycle()
    // This is true only while a receive form exists and is saving. With no form open, the safe
    // call yields null, which is not equal to true, so false is passed.
    TrackLoading("due-receive", state.receive?.saving == true)
    // Keyed on the message; consuming it lets the same text show again later.
    LaunchedEffect(state.message) {
        // A null message ends the effect at once, so clearing the message in step 95 also
        // relaunches this block and stops there.
        val message = state.message ?: return@LaunchedEffect
        AppNotice.show(message)
        // This clears the message after AppNotice.show has returned. The next state then has a
        // null message, so an identical later text is a new key and shows again.
        model.receive.consumeMessage()
    }
    // The route only wires the screen. The receive button opens the form with a null argument, and
    // the form's field edits go straight to model.receive, while picking and saving go through the
    // view model.
    DueBookScreen(
        state = state,
        onBack = onBack,
        onQueryChange = model::onQueryChange,
        onFilterChange = model::onFilterChange,
        onOpenCustomer = onLedger,
        onReceive = { model.openReceive(null) },
        receiveActions = ReceiveActions(
            onDismiss = model.receive::close,
            onPick = model::pick,
            onAmount = model.receive::amount,
            onMode = model.receive::mode,
            onNote = model.receive::note,
            onSave = model::save,
        ),
    )
}

@Composable
fun DueBookScreen(
    state: DueBookUiState,
    onBack: () -> Unit,
    onQueryChange: (String) -> Unit,
    onFilterChange: (DueFilter) -> Unit,
    onOpenCustomer: (String) -> Unit,
    onReceive: () -> Unit,
    receiveActions: ReceiveActions,
) {
    // The context and this composition-bound scope are handed to every customer row. Notices
    // launched in the scope are cancelled if the screen leaves composition first.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Click handlers cannot call stringResource, so these texts are resolved here and captured.
    val noPhone = stringResource(R.string.no_phone_for_customer)
    // Shown when no installed app can open the WhatsApp link for the reminder.
    val noWa = stringResource(R.string.whatsapp_not_installed)
    // The app name is put into the reminder text as the sender.
    val shop = stringResource(R.string.app_name)

    // Navigation-bar padding on the outer column keeps both the list and the floating button above
    // the system bar.
    Column(Modifier.fillMaxSize().background(background).navigationBarsPadding()) {
        EvtaNoHeader(
            title = stringResource(R.string.due_book_title),
            subtitle = stringResource(R.string.due_book_subtitle),
            onBack = onBack,
            showContent = true,
        ) {
            // The field shows state.query, so typed text appears only once the view model has put
            // it back into the state.
            SearchField(
                value = state.query,
                onValueChange = onQueryChange,
                placeholder = stringResource(R.string.due_search_hint),
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The IME padding lifts the list and the floating button together when the keyboard opens.
        Box(Modifier.fillMaxSize().imePadding()) {
            // The bottom padding lets the last card scroll clear of the floating button.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.fabClearance)) {
                item { DueStatRowItem(state) }
                item { DueFilterRowItem(state, onFilterChange) }
                item(content = ComposableSingletonsDueBookScreenKt.lambda1722396231)
                // The empty state is added after the fixed items, so the stats, filters and title
                // stay on screen when no customer matches.
                if (state.rows.isEmpty()) item { DueEmptyStateItem(state) }
                // Rows are looked up by index and keyed by customer id, so each row keeps its item
                // state when the filter or query reorders the list. Two rows with the same id
                // would break the LazyColumn, because keys must be unique.
                items(state.rows.size, key = { state.rows[it].customer.id }) { i ->
                    DueCustomerItem(state, onOpenCustomer, i, context, scope, noPhone, shop, noWa)
                }
            }
            // The button sits in the Box above the list, which is why the list reserves bottom
            // padding for it.
            ExtendedFab(
                stringResource(R.string.receive_payment),
                onReceive,
                Modifier.align(Alignment.BottomEnd).padding(Dimens.pagePadding),
            )
        }
    }

    // The sheet picks from every due customer, not only the filtered rows.
    state.receive?.let { form ->
        ReceivePaymentSheet(form = form, dues = state.allDues, actions = receiveActions)
    }
}

/** Total due, collected today and overdue customers, side by side. */
@Composable
internal fun StatRow(state: DueBookUiState) {
    // All three cards read from this one summary, so they always describe the same snapshot of
    // state.
    val s = state.summary
    // IntrinsicSize.Max with fillMaxHeight makes the three cards equally tall.
    Row(
        Modifier.fillMaxWidth().height(IntrinsicSize.Max).padding(horizontal = Dimens.pagePadding).padding(top = Dimens.sectionGap),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
    ) {
        // Money uses the short form so it fits a third of the row width. The caption fills in the
        // number of customers who owe.
        StatCard(
            stringResource(R.string.total_due), moneyShort(s.totalDue),
            stringResource(R.string.with_due_n, s.dueCustomers), AppIcons.dueBook, warning, warningLight,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
        // The caption here is a fixed "today" label, not a count.
        StatCard(
            stringResource(R.string.collected_today), moneyShort(s.collectedToday),
            stringResource(R.string.today), AppIcons.receive, success, successLight,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
        // Unlike the other two cards, this one shows a count of customers, not an amount.
        StatCard(
            stringResource(R.string.overdue_label), s.overdueCustomers.toString(),
            stringResource(R.string.customers_label), AppIcons.clock, danger, dangerLight,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
    }
}

/** One chip per [DueFilter], in declaration order. */
@Composable
internal fun FilterRow(selected: DueFilter, onSelect: (DueFilter) -> Unit) {
    // Chips scroll sideways, so adding filters needs no layout change.
    LazyRow(
        Modifier.fillMaxWidth().padding(top = 12.dp),
        contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Chip i stands for DueFilter.entries[i], so the chip order follows the enum order.
        items(DueFilter.entries.size) { index -> FilterRowChipItem(index, selected, onSelect) }
    }
}

/** Title above the customer list. */
@Composable
internal fun ListHeader() {
    // The heading is a separate list item, so it scrolls away with the stats and filters.
    Text(
        stringResource(R.string.customer_dues),
        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 18.dp, bottom = 8.dp),
        color = textPrimary, style = MaterialTheme.typography.titleLarge,
    )
}

/** One customer who owes: name, phone, due and its ageing, with call / WhatsApp / share. */
@Composable
internal fun DueCustomerCard(
    entry: DueCustomer,
    onOpen: () -> Unit,
    onCall: () -> Unit,
    onWhatsApp: () -> Unit,
    onShareDue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The status line and its colour follow the customer's ageing bucket.
    val (status, tint) = when (entry.status) {
        // The day count goes through toInt for the plural or format argument of the string.
        DueStatus.OVERDUE -> stringResource(R.string.overdue_by_days, entry.overdueDays.toInt()) to danger
        DueStatus.DUE_TODAY -> stringResource(R.string.status_due_today) to warning
        // A part-paid due shows both amounts, paid first, in the short money form.
        DueStatus.PARTIAL -> stringResource(R.string.paid_of_total, moneyShort(entry.paidOfDue), moneyShort(entry.totalOfDue)) to warning
        // A plain due shows its date in the English dd MMM yyyy form. With no date it falls back
        // to the bare status text.
        DueStatus.DUE -> (entry.dueDate?.let { stringResource(R.string.due_on, it.format(dueDateFormat)) }
            ?: stringResource(R.string.status_due)) to warning
        // Only PAID is tinted success. Every other status, overdue apart, uses the warning colour.
        DueStatus.PAID -> stringResource(R.string.status_clear) to success
    }
    // The whole card opens the ledger, while each pill below has its own clickable, so a pill tap
    // does not also open the card.
    AppCard(modifier, padding = Dimens.cardPadding, onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(Dimens.listIconDisc).clip(CircleShape).background(warningLight),
                contentAlignment = Alignment.Center,
            ) { Icon(AppIcons.profile, null, Modifier.size(22.dp), tint = warning) }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                // Long names are cut to one line with an ellipsis, so the amount on the right
                // keeps its place.
                Text(entry.customer.name, color = textPrimary, style = bodyStrong, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A blank phone shows the dash placeholder instead of an empty line.
                Text(
                    entry.customer.phone.ifBlank { stringResource(R.string.none_dash) },
                    color = textSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 1,
                )
                Text(status, color = tint, style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            // The colour follows the sign of the due. For example, 500 shows in the warning
            // colour, while 0 or a negative balance shows in the success colour.
            Text(money(entry.due), color = if (entry.due.signum() > 0) warning else success, style = bodyStrong)
        }
        Spacer(Modifier.height(10.dp))
        // Equal weights give the three pills the same width whatever their label lengths.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            ActionPill(AppIcons.call, stringResource(R.string.call), primaryTeal, onClick = onCall, modifier = Modifier.weight(1f))
            ActionPill(AppIcons.whatsApp, stringResource(R.string.whatsapp), success, onClick = onWhatsApp, modifier = Modifier.weight(1f))
            ActionPill(AppIcons.share, stringResource(R.string.inv_share), infoBlue, onClick = onShareDue, modifier = Modifier.weight(1f))
        }
    }
}

/** A small tinted action: icon and label in [color] on a light fill of the same colour. */
@Composable
fun ActionPill(icon: ImageVector, label: String, color: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Clipping comes before the background so the tint is rounded. The clickable comes before the
    // padding so the whole padded pill is the tap target and its ripple stays inside the corners.
    Row(
        modifier.clip(RoundedCornerShape(10.dp)).background(color.copy(alpha = 0.1f))
            .clickable(onClick = onClick).padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(16.dp), tint = color)
        Spacer(Modifier.width(6.dp))
        // The label keeps to one line, so narrow pills cut the text instead of growing taller.
        Text(label, color = color, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/** Shows a notice from a click handler, which runs outside any coroutine. */
internal fun CoroutineScope.toast(text: String) {
    // The notice runs in the caller's scope, so it is dropped if that scope is already cancelled.
    launch { AppNotice.show(text) }
}

/** Dials the customer; a customer without a phone gets the [noPhone] notice. */
internal fun call(context: Context, noPhone: String, scope: CoroutineScope, row: DueCustomer) {
    // Only a false result from ContactActions.call shows the notice, and every false result is
    // reported with the no-phone text.
    if (!ContactActions.call(context, row.customer.phone)) scope.toast(noPhone)
}

/**
 * The due reminder: sent on WhatsApp to the customer's number, or with [share] through the share
 * sheet to any app. WhatsApp needs a phone ([noPhone]) and an app that opens the link ([noWa]).
 */
internal fun wa(
    noPhone: String,
    context: Context,
    shop: String,
    noWa: String,
    scope: CoroutineScope,
    row: DueCustomer,
    share: Boolean,
) {
    // The reminder carries the full money format of the due, not the short card form.
    val msg = context.getString(R.string.reminder_message, row.customer.name, money(row.due), shop)
    if (share) {
        // A plain-text ACTION_SEND lets any app that accepts text receive the reminder.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, msg)
        // The NEW_TASK flag lets startActivity work even when the given context is not an
        // Activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // Returning here keeps the share path from also trying WhatsApp.
        return
    }
    // The phone number is preferred and the WhatsApp number is the fallback. With both blank, the
    // no-phone notice shows and no app is opened.
    val phone = row.customer.phone.ifBlank { row.customer.whatsapp }
    // A missing number is checked first, so the WhatsApp-missing notice appears only when a number
    // exists but ContactActions.whatsapp returns false.
    if (phone.isBlank()) scope.toast(noPhone)
    else if (!ContactActions.whatsapp(context, phone, msg)) scope.toast(noWa)
}
