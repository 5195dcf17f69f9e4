package com.evtano.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.evtano.app.R
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.FeedKind
import com.evtano.app.data.repository.FeedRow
import com.evtano.app.data.repository.FeedStatus
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.navigation.Routes
import com.evtano.app.ui.screens.due.ContactActions
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The transaction feed section shown on the Home screen (header + filter + rows + create sheet).
 */

private val shortDate = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

@Composable
internal fun FeedHeader(
    query: String, onQuery: (String) -> Unit,
    filter: FeedFilter, onFilter: (FeedFilter) -> Unit,
    range: FeedRange, onRange: (FeedRange) -> Unit,
    rowCount: Int
) {
    Column(Modifier.fillMaxWidth().padding(top = 18.dp), horizontalAlignment = Alignment.Start) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.feed_title),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                color = textPrimary
            )
            // Date-range picker (compact, top-right).
            var openRange by remember { mutableStateOf(false) }
            // The Box anchors the DropdownMenu to the chip, so the menu opens at the chip's
            // position.
            Box(contentAlignment = Alignment.TopStart) {
                Row(
                    Modifier.clip(RoundedCornerShape(50)).background(tealLight)
                        .clickable { openRange = true }
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(AppIcons.calendar, null, Modifier.size(15.dp), tint = primaryTeal)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        stringResource(range.label), color = primaryTeal,
                        fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                    )
                    Icon(AppIcons.chevronDown, null, Modifier.size(16.dp), tint = primaryTeal)
                }
                // Picking an entry closes the menu before reporting the new range.
                DropdownMenu(openRange, onDismissRequest = { openRange = false }) {
                    FeedRange.entries.forEach { r ->
                        DropdownMenuItem(
                            text = { Text(stringResource(r.label)) },
                            onClick = { openRange = false; onRange(r) }
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        SearchField(
            query, onQuery,
            stringResource(R.string.feed_search_hint),
            Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding)
        )
        LazyRow(
            Modifier.padding(top = 10.dp, bottom = 4.dp),
            contentPadding = PaddingValues(horizontal = Dimens.pagePadding),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are counted and looked up by index, so chips follow FeedFilter's declaration
            // order.
            items(FeedFilter.entries.size) {
                val f = FeedFilter.entries[it]
                val sel = f == filter
                Text(
                    stringResource(f.label),
                    modifier = Modifier
                        .clip(RoundedCornerShape(50.dp))
                        .background(if (sel) primaryTeal else surface)
                        .then(if (sel) Modifier else Modifier.border(1.dp, border, RoundedCornerShape(50.dp)))
                        .clickable { onFilter(f) }
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    color = if (sel) Color.White else textSecondary,
                    fontSize = 13.sp,
                    fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
        // The empty message lives in the header and depends only on rowCount, so it appears even
        // when a filter or search is what emptied the list.
        if (rowCount == 0) {
            Text(
                stringResource(R.string.feed_empty),
                Modifier.fillMaxWidth().padding(vertical = 24.dp),
                color = textTertiary, textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
internal fun feedRowActions(
    r: FeedRow, phones: Map<String, String>, shop: String,
    onNavigate: (String) -> Unit
): List<FeedRowAction> {
    // The context is read here, during composition, because the click lambdas run outside
    // composition and cannot read LocalContext themselves.
    val ctx = LocalContext.current
    // A row without a party gets no actions, since both payment routes and the reminder need a
    // party id.
    val pid = r.partyId ?: return emptyList()
    if (r.due.signum() <= 0) return emptyList()   // settled — nothing to act on
    // This when has an else branch, so any kind other than SALE or PURCHASE, including a newly
    // added one, quietly gets no footer actions.
    return when (r.kind) {
        // listOfNotNull drops the reminder when the party has no phone entry, leaving only
        // Receive. When both appear, Remind comes first.
        FeedKind.SALE -> listOfNotNull(
            phones[pid]?.let { phone ->
                FeedRowAction(R.string.remind, AppIcons.whatsApp, success, {
                    // The reminder text is built when tapped, so it uses the due, party and shop
                    // values this row was composed with.
                    val msg = ctx.getString(
                        R.string.reminder_message, r.party,
                        IndianCurrency.format(r.due.toDouble(), withSymbol = true), shop
                    )
                    // The whatsapp call reports failure by returning false, and the user then sees
                    // a notice instead of nothing happening.
                    if (!ContactActions.whatsapp(ctx, phone, msg)) AppNotice.show(R.string.whatsapp_not_installed)
                })
            },
            FeedRowAction(R.string.receive_payment_short, AppIcons.receive, primaryTeal,
                { onNavigate(Routes.recordPayment("IN", pid, r.id)) })
        )
        FeedKind.PURCHASE ->
            listOf(FeedRowAction(R.string.feed_pay, AppIcons.send, danger,
                { onNavigate(Routes.recordPayment("OUT", pid, r.id)) }))
        else -> emptyList()
    }
}

// ── Row ────────────────────────────────────────────────────────────────

@Composable
internal fun FeedRowCard(r: FeedRow, actions: List<FeedRowAction> = emptyList(), onClick: () -> Unit) {
    val look = look(r)
    // The clip and border sit on the outer Column so the card outline wraps both the row and the
    // optional footer.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp)).background(surface)
            .border(1.dp, border, RoundedCornerShape(12.dp))
    ) {
    // Only this row is clickable, not the outer card, so taps on the footer actions don't also
    // open the row.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier.size(38.dp).clip(CircleShape).background(look.bg),
            contentAlignment = Alignment.Center
        ) { Icon(look.icon, null, Modifier.size(19.dp), tint = look.tint) }

        Spacer(Modifier.width(10.dp))

        Column(Modifier.weight(1f)) {
            // maxLines=1 so long names end in "..." instead of taking a second line.
            Text(
                r.party.ifBlank { "—" },
                style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold,
                color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // A blank number adds nothing. Expenses use " · " and every other kind uses "#", so
            // number 42 becomes the label followed by " #42".
            val sub = when {
                r.number.isBlank() -> ""
                r.kind == FeedKind.EXPENSE -> " · ${r.number}"
                else -> " #${r.number}"
            }
            Text(
                "${look.label}$sub", fontSize = 12.sp, color = textSecondary,
                maxLines = 1, overflow = TextOverflow.Ellipsis
            )
            // The formatter is pinned to Locale.ENGLISH, so month abbreviations stay English
            // whatever the device language.
            Text(r.date.format(shortDate), fontSize = 11.sp, color = textTertiary)
        }

        Spacer(Modifier.width(8.dp))

        Column(horizontalAlignment = Alignment.End) {
            Text(
                IndianCurrency.format(r.amount.toDouble(), withSymbol = true),
                style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Bold,
                color = textPrimary
            )
            // Rows with a null status show no pill, and the amount column then holds only the
            // amount.
            r.status?.let { StatusPill(it) }
        }
    }
    // Optional quick-action footer (Remind · Receive · Pay) for actionable rows with a known due.
    if (actions.isNotEmpty()) {
        HorizontalDivider(color = border)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // compareTo compares numeric value only, whereas BigDecimal.equals also compares
            // scale, which would make 100.0 and 100.00 differ. The remaining due is shown only for
            // part-paid rows. With amount 1000 and due 400, the footer shows the 400 left, while
            // an untouched invoice shows no figure.
            if (r.due.compareTo(r.amount) != 0) {
                Text(
                    stringResource(R.string.feed_due_left,
                        IndianCurrency.format(r.due.toDouble(), withSymbol = true)),
                    color = textSecondary, fontSize = 12.sp,
                    modifier = Modifier.padding(start = 6.dp)
                )
            }
            // The weighted spacer pushes the actions to the right edge whether or not the due-left
            // text is present.
            Spacer(Modifier.weight(1f))
            actions.forEach { a ->
                Row(
                    Modifier.clip(RoundedCornerShape(8.dp))
                        .clickable(onClick = a.onClick)
                        .padding(horizontal = 8.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(a.icon, null, Modifier.size(16.dp), tint = a.tint)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        stringResource(a.label), color = a.tint,
                        fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                }
            }
        }
    }
    }
}

@Composable
private fun look(row: FeedRow): Look = when (row.kind) {
    FeedKind.SALE -> Look(AppIcons.invoice, primaryTeal, tealLight, stringResource(R.string.feed_sale_invoice))
    FeedKind.PURCHASE -> Look(AppIcons.cart, infoBlue, infoBlueLight, stringResource(R.string.feed_purchase))
    FeedKind.PAY_IN -> Look(AppIcons.receive, success, successLight, stringResource(R.string.payment_in))
    FeedKind.PAY_OUT -> Look(AppIcons.send, danger, dangerLight, stringResource(R.string.payment_out))
    FeedKind.SALE_RETURN -> Look(AppIcons.`return`, navyBlue, navyBlueLight, stringResource(R.string.sales_return))
    FeedKind.PURCHASE_RETURN -> Look(AppIcons.`return`, navyBlue, navyBlueLight, stringResource(R.string.purchase_return))
    // Per-doc labels from the doc type (estimate when unknown).
    FeedKind.DOC -> Look(AppIcons.quotation, purple, purpleLight,
        stringResource((row.docType ?: DocType.ESTIMATE).title))
    // Expense: the label leads the subtitle; the number follows only if not blank.
    FeedKind.EXPENSE -> Look(AppIcons.expenses, navyBlue, navyBlueLight,
        stringResource(R.string.feed_expense))
}

@Composable
private fun StatusPill(status: FeedStatus) {
    // Each Triple holds the label, the text colour and the background colour, in that order.
    val (labelRes, text, bg) = when (status) {
        FeedStatus.PAID -> Triple(R.string.status_paid, success, successLight)
        FeedStatus.DUE -> Triple(R.string.status_due, danger, dangerLight)
        FeedStatus.DRAFT -> Triple(R.string.status_draft, purple, purpleLight)
        FeedStatus.OPEN -> Triple(R.string.status_open, infoBlue, infoBlueLight)
        FeedStatus.CONVERTED -> Triple(R.string.status_converted, success, successLight)
        FeedStatus.EXPIRED -> Triple(R.string.status_expired, danger, dangerLight)
        FeedStatus.RETURN -> Triple(R.string.status_return, danger, dangerLight)
        FeedStatus.NOTE -> Triple(R.string.status_note, navyBlue, navyBlueLight)
    }
    Text(
        stringResource(labelRes),
        modifier = Modifier.padding(top = 3.dp).clip(RoundedCornerShape(50)).background(bg)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = text, fontSize = 11.sp, fontWeight = FontWeight.SemiBold
    )
}

/** Where a feed row opens. */
fun feedRoute(r: FeedRow): String = when (r.kind) {
    FeedKind.SALE -> Routes.invoice(r.id)
    FeedKind.PURCHASE -> Routes.purchase(r.id)
    // Payment In/Out each open their own ledger.
    FeedKind.PAY_IN -> Routes.payments("IN")
    FeedKind.PAY_OUT -> Routes.payments("OUT")
    // Sales/Purchase returns open their own ledger.
    FeedKind.SALE_RETURN -> Routes.returns("SALE")
    FeedKind.PURCHASE_RETURN -> Routes.returns("PURCHASE")
    FeedKind.DOC -> Routes.quotation(r.id)
    // Expense rows also ignore r.id and always open the expenses screen.
    FeedKind.EXPENSE -> "expenses"
}

@Composable
fun CreateSheet(onPick: (String) -> Unit, onDismiss: () -> Unit) {
    // "new_sale?quote=1" → the Sales flow, called in quotation mode.
    val sales = listOf(
        CreateItem(R.string.feed_sale_invoice, AppIcons.invoice, primaryTeal, tealLight, "new_sale"),
        // "Payment In" → the payment-received flow.
        CreateItem(R.string.receive_payment_btn, AppIcons.receive, success, successLight, Routes.recordPayment("IN")),
        CreateItem(R.string.sales_return, AppIcons.`return`, navyBlue, navyBlueLight, Routes.returnPick("SALE")),
        CreateItem(R.string.credit_note, AppIcons.document, danger, dangerLight, Routes.returnPick("SALE", note = true)),
        CreateItem(R.string.qa_quotation, AppIcons.quotation, purple, purpleLight, "new_sale?quote=1"),
        // Delivery Challan and Proforma go through the doc editor.
        CreateItem(R.string.doc_challan, AppIcons.suppliers, infoBlue, infoBlueLight, Routes.newDoc("CHALLAN")),
        CreateItem(R.string.doc_proforma, AppIcons.document, primaryTeal, tealLight, Routes.newDoc("PROFORMA")),
    )
    val purchase = listOf(
        CreateItem(R.string.feed_purchase, AppIcons.cart, infoBlue, infoBlueLight, "purchase_form"),
        // "Pay Out" → the payment-given flow.
        CreateItem(R.string.payment_out, AppIcons.send, danger, dangerLight, Routes.recordPayment("OUT")),
        CreateItem(R.string.purchase_return, AppIcons.`return`, navyBlue, navyBlueLight, Routes.returnPick("PURCHASE")),
        CreateItem(R.string.debit_note, AppIcons.document, success, successLight, Routes.returnPick("PURCHASE", note = true)),
        CreateItem(R.string.doc_purchase_order, AppIcons.document, purple, purpleLight, Routes.newDoc("PURCHASE_ORDER")),
    )
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = surface
    ) {
        // The scroll lets the groups be reached on short screens, and navigationBarsPadding keeps
        // the last row above the system bar.
        Column(
            Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 16.dp)
                .navigationBarsPadding().verticalScroll(rememberScrollState())
        ) {
            Group(stringResource(R.string.create_sales_group), sales, onPick)
            Spacer(Modifier.height(14.dp))
            Group(stringResource(R.string.create_purchase_group), purchase, onPick)
        }
    }
}

@Composable
private fun Group(title: String, items: List<CreateItem>, onPick: (String) -> Unit) {
    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold,
        color = textPrimary, modifier = Modifier.padding(bottom = 8.dp))
    // 4 tiles per row. Chunked rows keep each tile equal width so labels wrap in the
    // same place; partial last row gets spacers.
    items.chunked(4).forEach { row ->
        Row(
            Modifier.fillMaxWidth().padding(bottom = 8.dp), verticalAlignment = Alignment.Top
        ) {
            // Each tile takes an equal weight, so four tiles split the row width evenly.
            row.forEach { item ->
                Column(
                    Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                        .clickable { onPick(item.route) }.padding(vertical = 6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier.size(48.dp).clip(RoundedCornerShape(14.dp)).background(item.bg),
                        contentAlignment = Alignment.Center
                    ) { Icon(item.icon, null, Modifier.size(24.dp), tint = item.tint) }
                    Spacer(Modifier.height(4.dp))
                    // Labels are capped at two lines, and the fixed line height keeps two-line
                    // tiles aligned with one-line ones.
                    Text(stringResource(item.label), fontSize = 12.sp, color = textPrimary,
                        textAlign = TextAlign.Center, maxLines = 2, lineHeight = 14.sp)
                }
            }
            // Padding a short last row with weighted spacers keeps its tiles the same width as
            // full rows. Sales has 7 items, giving rows of 4 and 3 plus 1 spacer. Purchase has 5,
            // giving 4 and 1 plus 3 spacers.
            repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
