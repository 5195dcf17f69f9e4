/*
 * Renders one customer's ledger: the route collects the view model's state, reports three loading
 * flags, shows each pending message once, and hands everything to a screen that is driven only by
 * that state and callbacks. The screen stacks a party card, action buttons, a totals strip, export
 * controls and a timeline of ledger entries in one lazy list, with a snackbar host over its bottom
 * edge. A receive-payment sheet is drawn on top whenever the state carries a receive form, and its
 * edits and save go back to the view model through ReceiveActions. Sale rows open their invoice.
 * Payment rows are not clickable.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.CustomerLedger
import com.evtano.app.data.repository.DueRepository
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.LedgerEntry
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.ChipStatus
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.StatusChip
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.moneyMedium
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.utils.AppNotice
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The locale is fixed to English, so month abbreviations stay English on any device. Used for the
 * customer's due date.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
/**
 * "hh" is a 12-hour hour and "a" adds the day-period marker. Entry timestamps are formatted with
 * this after DueRepository.timeOf converts them.
 */
private val timeFormat = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)

@Composable
fun CustomerLedgerRoute(
    onBack: () -> Unit,
    onOpenInvoice: (String) -> Unit,
    viewModel: CustomerLedgerViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen gets no state updates in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each key tracks its own flag. The receive flag is true only when a receive form exists and
    // is saving, so a null form counts as not saving.
    TrackLoading("ledger-open", state.loading)
    TrackLoading("ledger-export", state.busy)
    TrackLoading("ledger-receive", state.receive?.saving == true)

    // Remembered so the same host survives recomposition. In this file messages go to AppNotice,
    // and this host is only placed in the layout.
    val snackbarHost = remember { SnackbarHostState() }
    // The effect restarts whenever the message changes. A null message returns at once, and a real
    // one is shown before consumeMessage is called.
    LaunchedEffect(state.message) {
        val message = state.message ?: return@LaunchedEffect
        AppNotice.show(message)
        viewModel.consumeMessage()
    }

    // The form field callbacks are bound to viewModel.receive, but saving is bound to
    // viewModel::save on the view model itself.
    CustomerLedgerScreen(
        state = state,
        snackbar = snackbarHost,
        onBack = onBack,
        onOpenInvoice = onOpenInvoice,
        onReceive = viewModel::openReceive,
        onExportStatement = viewModel::exportStatement,
        receiveActions =
            ReceiveActions(
                onDismiss = viewModel.receive::close,
                onAmount = viewModel.receive::amount,
                onMode = viewModel.receive::mode,
                onNote = viewModel.receive::note,
                onSave = viewModel::save
            )
    )
}

/**
 * Draws only what is in state and reports user actions through callbacks. onExportStatement
 * defaults to a no-op, so callers that do not export can leave it out.
 */
@Composable
fun CustomerLedgerScreen(
    state: LedgerUiState,
    snackbar: SnackbarHostState,
    onBack: () -> Unit,
    onOpenInvoice: (String) -> Unit,
    onReceive: () -> Unit,
    receiveActions: ReceiveActions,
    onExportStatement: (includeWaLink: Boolean) -> Unit = {}
) {
    val ledger = state.ledger
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // stringResource is composable and cannot run inside click lambdas, so the toast texts are
    // resolved here during composition and captured.
    val noPhone = stringResource(R.string.no_phone_for_customer)
    val waMissing = stringResource(R.string.whatsapp_not_installed)
    val appName = stringResource(R.string.app_name)

    // Click handlers are not coroutines, so the notice is launched in the remembered scope. That
    // scope is cancelled when this screen leaves composition.
    fun toast(t: String) {
        scope.launch { AppNotice.show(t) }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding()
    ) {
        // The title is blank until the ledger arrives, because a null ledger falls back to an
        // empty string.
        EvtaNoHeader(
            title = ledger?.customer?.name ?: "",
            subtitle = stringResource(R.string.ledger_subtitle),
            onBack = onBack,
            showActions = false
        )
        // The weight takes all height below the header. The Box lets the snackbar host overlay the
        // list instead of taking space from it.
        Box(Modifier.weight(1f)) {
            // A null ledger while loading shows an empty area. Once loading is false and there is
            // still no ledger, the not-found state is shown.
            if (ledger == null) {
                if (!state.loading) EmptyState(stringResource(R.string.customer_not_found), "")
            } else {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = Dimens.pagePadding, vertical = 10.dp)
                ) {
                    // Item order is fixed: party card, action buttons, totals, export bar,
                    // statement share, spacer, the entries, and a bottom spacer.
                    item { PartyCard(ledger) }
                    item {
                        // Receive Payment + WhatsApp, side by side.
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            PrimaryButton(
                                text = stringResource(R.string.receive_payment),
                                modifier = Modifier.weight(1f),
                                icon = AppIcons.currency,
                                onClick = onReceive
                            )
                            // The share check runs in order. If the saved phone has no digits, the
                            // no-phone notice shows. If WhatsApp is missing, the not-installed
                            // notice shows. Only when both checks pass is the chat opened. For
                            // example, "(555) 010-2000" normalizes to "5550102000", while a phone
                            // of "---" normalizes to null and stops at the first notice.
                            SecondaryButton(
                                text = stringResource(R.string.share_ledger),
                                modifier = Modifier.weight(1f),
                                icon = AppIcons.whatsApp,
                                tint = Color(0xFF25D366),
                                onClick = {
                                    val phone = ledger.customer.normalizedPhone()
                                    if (phone == null) {
                                        toast(noPhone)
                                    } else if (!ContactActions.hasWhatsApp(context)) {
                                        toast(waMissing)
                                    } else {
                                        ContactActions.whatsapp(context, phone, appName)
                                    }
                                }
                            )
                        }
                    }
                    item { TotalsStrip(ledger) }
                    // ExportBarItem is built from the current state and export callback, and its
                    // invoke is called to emit the item's content.
                    item { with(ExportBarItem(state, onExportStatement)) { invoke() } }
                    // Statement export / share.
                    item {
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Disabled while the state is busy, so a second export cannot start
                            // during one already running. It always passes false for
                            // includeWaLink.
                            SecondaryButton(
                                text = stringResource(R.string.share_statement),
                                modifier = Modifier.weight(1f),
                                icon = AppIcons.share,
                                enabled = !state.busy,
                                onClick = { onExportStatement(false) }
                            )
                        }
                    }
                    item { Spacer(Modifier.height(10.dp)) }
                    // Rows are keyed by entry id so each row keeps its identity when entries
                    // change. LazyColumn rejects duplicate keys, so ids must be unique within one
                    // ledger.
                    items(ledger.entries.size, key = { ledger.entries[it].id }) { index ->
                        val entry = ledger.entries[index]
                        // The click lambda does nothing for entries without an invoiceId. isLast
                        // is true only for the final index, which drops its timeline connector.
                        LedgerRow(
                            entry = entry,
                            onClick = { entry.invoiceId?.let(onOpenInvoice) },
                            isLast = index == ledger.entries.lastIndex
                        )
                    }
                    item { Spacer(Modifier.height(24.dp)) }
                }
            }
            // Drawn after the list inside the Box, so it sits above the rows at the bottom center.
            SnackbarHost(snackbar, modifier = Modifier.align(Alignment.BottomCenter))
        }
    }

    // The sheet is placed outside the Column so it is not bound by the list's layout. dues is
    // empty when state.due is null and holds one element otherwise.
    state.receive?.let { sheet ->
        ReceivePaymentSheet(
            form = sheet,
            dues = listOfNotNull(state.due),
            actions = receiveActions
        )
    }
}

/** Party information card. */
@Composable
internal fun PartyCard(ledger: CustomerLedger) {
    // The avatar shows a store icon when the customer has a GSTIN and a profile icon otherwise.
    val c = ledger.customer
    AppCard(
        padding = Dimens.cardPadding
    ) {
        // Top row: avatar · name block · CURRENT DUE pill
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(Dimens.listIconDisc)
                    .clip(CircleShape)
                    .background(warningLight),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    if (c.gstin != null) AppIcons.store else AppIcons.profile,
                    null,
                    Modifier.size(26.dp),
                    tint = warning
                )
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    c.name,
                    style = bodyStrong.copy(fontSize = 16.sp),
                    color = textPrimary,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // ifBlank also covers whitespace-only phones, which show the dash placeholder
                // instead of blank space.
                Text(
                    c.phone.ifBlank { stringResource(R.string.none_dash) },
                    style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary,
                    maxLines = 1
                )
                // The label always shows. A missing GSTIN is rendered as the dash placeholder.
                Text(
                    "${stringResource(R.string.gstin)}: ${c.gstin ?: stringResource(R.string.none_dash)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = textTertiary,
                    maxLines = 1
                )
            }
            Spacer(Modifier.width(8.dp))
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(warningLight)
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text(
                    stringResource(R.string.current_due),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary,
                    maxLines = 1
                )
                // Short money form so long balances stay inside the box.
                Text(
                    moneyShort(ledger.due),
                    color = warning,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }

        Spacer(Modifier.height(10.dp))
        // Due-date + bills-due meta row.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(background)
                .padding(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.due_date),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary
                )
                // Only an existing due date gets the warning color. The dash placeholder stays in
                // the primary text color.
                Text(
                    ledger.dueDate?.format(dateFormat)
                        ?: stringResource(R.string.none_dash),
                    style = bodyStrong,
                    color = if (ledger.dueDate != null) warning else textPrimary
                )
            }
            // A fixed 36 dp divider, not fillMaxHeight, because this Row has no intrinsic height
            // constraint.
            Box(Modifier.width(1.dp).height(36.dp).background(border))
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                Text(
                    stringResource(R.string.bills_due),
                    style = MaterialTheme.typography.bodySmall,
                    color = textSecondary
                )
                Text(
                    "${ledger.dueBills}",
                    style = bodyStrong,
                    color = textPrimary
                )
            }
            // This align overrides the Row's Top alignment for the icon alone, centering it
            // against the two label columns.
            Icon(
                AppIcons.calendar, null,
                Modifier
                    .size(22.dp)
                    .align(Alignment.CenterVertically),
                tint = textSecondary
            )
        }
    }
}

/** Totals strip: total sale · total paid · current due. */
@Composable
internal fun TotalsStrip(ledger: CustomerLedger) {
    // The three cells share width equally through weight(1f). IntrinsicSize.Min gives the Row a
    // bounded height equal to its tallest cell, so the fillMaxHeight dividers match that cell
    // instead of stretching without limit.
    AppCard(padding = 0.dp, modifier = Modifier.padding(top = 10.dp)) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .padding(vertical = 12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Stat(stringResource(R.string.total_sale), moneyShort(ledger.totalSale), infoBlue, Modifier.weight(1f))
            Box(Modifier.width(1.dp).fillMaxHeight().background(border))
            Stat(stringResource(R.string.total_paid), moneyShort(ledger.totalPaid), success, Modifier.weight(1f))
            Box(Modifier.width(1.dp).fillMaxHeight().background(border))
            Stat(stringResource(R.string.current_due), moneyShort(ledger.due), warning, Modifier.weight(1f))
        }
    }
}

// One labelled figure of the totals strip; both lines shrink to fit their cell.
@Composable
private fun Stat(label: String, value: String, color: Color, modifier: Modifier) {
    // The minimum font sizes, 9 sp for the label and 11 sp for the value, set how far FitText may
    // shrink before long text no longer fits its cell.
    Column(
        modifier
            .padding(horizontal = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FitText(
            label,
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary,
            minFontSize = 9.sp,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        FitText(
            value,
            style = moneyMedium.copy(fontWeight = FontWeight.Bold),
            color = color,
            minFontSize = 11.sp,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}

/** Ledger row: dot + connector + sale/payment card. */
@Composable
internal fun LedgerRow(entry: LedgerEntry, onClick: (() -> Unit)?, isLast: Boolean) {
    // The when checks branches in order. A payment is always green. A partial sale is blue even
    // when its status is DUE, because partial is checked first. A DUE sale is amber, and any other
    // sale is green. For example, a sale with partial = true and status DUE gets the blue pair and
    // the partial label below.
    val isSale = entry.kind == LedgerEntry.Kind.SALE
    val isPartial = entry.partial
    val (tint, bg) = when {
        !isSale -> success to successLight
        isPartial -> infoBlue to infoBlueLight
        entry.status == InvoiceStatus.DUE -> warning to warningLight
        else -> success to successLight  // paid sale
    }

    // IntrinsicSize.Min fixes the row height to the card's height, so the status column's
    // fillMaxHeight and the connector's weight(1f) stretch exactly to the card.
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top
    ) {
        // Status column (dot + connector)
        Column(
            Modifier
                .width(14.dp)
                .fillMaxHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 22 dp spacer lowers the dot so it lines up near the card's first text line
            // instead of the card's top edge.
            Spacer(Modifier.height(22.dp))
            Box(
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(tint)
            )
            // Without the connector on the last row, the timeline line ends at the final dot
            // instead of running past it.
            if (!isLast) {
                Box(
                    Modifier
                        .width(1.dp)
                        .weight(1f)
                        .background(border)
                )
            }
        }
        // The entry card
        AppCard(
            modifier = Modifier
                .weight(1f)
                .padding(start = 6.dp, bottom = 8.dp),
            onClick = if (isSale) onClick else null,
            padding = Dimens.cardPadding
        ) {
            // The card gets its click handler only for sales and null for payments, so payments
            // cannot be opened even when a handler is passed.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(bg),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        if (isSale) AppIcons.document else AppIcons.receive,
                        null,
                        Modifier.size(20.dp),
                        tint = tint
                    )
                }
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    // createdAt goes through DueRepository.timeOf to get a value DateTimeFormatter
                    // can format.
                    Text(
                        DueRepository.timeOf(entry.createdAt).format(timeFormat),
                        style = MaterialTheme.typography.bodySmall,
                        color = textTertiary,
                        maxLines = 1
                    )
                    Text(
                        entry.title,
                        style = bodyStrong,
                        color = textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        entry.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = textSecondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(Modifier.width(6.dp))
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        moneyShort(entry.amount),
                        style = bodyStrong,
                        color = textPrimary,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(4.dp))
                    // The chip follows the same branch order as the colors chosen above, so a
                    // row's dot, icon disc and chip always agree.
                    when {
                        !isSale -> StatusChip(ChipStatus.PAID)  // payment
                        isPartial -> Box(
                            Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(infoBlueLight)
                                .padding(horizontal = 10.dp, vertical = 3.dp)
                        ) {
                            Text(
                                stringResource(R.string.status_partial),
                                color = infoBlue,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                        entry.status == InvoiceStatus.DUE -> StatusChip(ChipStatus.DUE)
                        else -> StatusChip(ChipStatus.PAID)
                    }
                }
                // The chevron shows only on sales, matching the rows that are clickable.
                if (isSale) {
                    Spacer(Modifier.width(2.dp))
                    Icon(AppIcons.chevronRight, null, Modifier.size(20.dp), tint = textTertiary)
                }
            }
        }
    }
}

/** The customer's phone as digits only, or null when none is saved. */
private fun Customer.normalizedPhone(): String? = phone.filter { it.isDigit() }.ifEmpty { null }
