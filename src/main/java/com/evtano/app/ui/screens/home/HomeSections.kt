/*
 * Renders two home-screen sections in Jetpack Compose: a grid of shortcut tiles and a card of
 * recent activity. The grid reads a fixed private list of actions, lays them out four to a row,
 * and hands the chosen route string to a caller-supplied callback instead of navigating itself.
 * The card draws a header with a view-all action, then either an empty-state message or one row
 * per item with dividers between them. Each row takes its icon and colours from the item's kind,
 * formats the amount as Indian currency, and passes the item's id back through the caller's
 * callback.
 */
package com.evtano.app.ui.screens.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.data.repository.ActivityKind
import com.evtano.app.data.repository.RecentActivity
import com.evtano.app.ui.components.QuickActionTile
import com.evtano.app.ui.components.SectionHeader
import com.evtano.app.ui.components.StatusChip
import com.evtano.app.ui.navigation.Routes
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.pink
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.invoice.IndianCurrency

/* ------------------------------------------------------------------ */
/*  QUICK ACTION GRID                                                   */
/* ------------------------------------------------------------------ */

private data class QuickAction(
    val label: Int,
    val icon: ImageVector,
    val tint: Color,
    val route: String,
)

/**
 * List order is tile order, reading left to right and top to bottom. With eight entries,
 * chunked(4) in the grid gives two full rows. The label field is a string resource id, resolved
 * only when the tile composes. Most routes are literal strings; the payments route is built by
 * Routes.payments("IN").
 */
private val quickActions = listOf(
    QuickAction(R.string.qa_purchase,   AppIcons.purchase,   infoBlue, "purchase"),
    QuickAction(R.string.qa_due_book,   AppIcons.dueBook,    purple,   "due_book"),
    QuickAction(R.string.qa_customers,  AppIcons.customers,  success,  "parties/CUSTOMER"),
    QuickAction(R.string.qa_suppliers,  AppIcons.suppliers,  navyBlue, "parties/SUPPLIER"),
    QuickAction(R.string.qa_expenses,   AppIcons.expenses,   pink,     "expenses"),
    QuickAction(R.string.fy_payments,   AppIcons.wallet,     infoBlue, Routes.payments("IN")),
    QuickAction(R.string.qa_quotation,  AppIcons.quotation,  purple,   "quotation"),
    QuickAction(R.string.qa_payment_qr, AppIcons.paymentQr,  success,  "payment_qr"),
)

@Composable
fun QuickActionGrid(onNavigate: (String) -> Unit) {
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        verticalArrangement = Arrangement.spacedBy(Dimens.gridGap),
    ) {
        // chunked(4) leaves a short final row when the count is not a multiple of four. Because
        // every tile has weight(1f), those tiles stretch to fill the row instead of matching the
        // grid columns. For example, nine actions give rows of 4, 4 and 1, and the lone ninth tile
        // spans the full width.
        quickActions.chunked(4).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { action ->
                    QuickActionTile(
                        label = stringResource(action.label),
                        icon = action.icon,
                        tint = action.tint,
                        onClick = { onNavigate(action.route) },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/* ------------------------------------------------------------------ */
/*  RECENT ACTIVITY CARD                                                */
/* ------------------------------------------------------------------ */

@Composable
fun RecentActivityCard(
    items: List<RecentActivity>,
    onViewAll: () -> Unit,
    onOpen: (String) -> Unit = {},
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        shape = RoundedCornerShape(Dimens.cardRadius),
        color = surface,
        shadowElevation = Dimens.cardShadow,
        border = BorderStroke(Dimens.cardBorder, cardOutline),
    ) {
        Column(modifier = Modifier.padding(Dimens.cardPaddingLarge)) {
            SectionHeader(
                title = stringResource(R.string.recent_activity),
                actionText = stringResource(R.string.view_all),
                onAction = onViewAll,
            )
            Spacer(Modifier.height(6.dp))
            // When the list is empty, only this message shows, because the loop below then draws
            // no rows and no dividers.
            if (items.isEmpty()) {
                Text(
                    text = stringResource(R.string.no_bills_yet),
                    color = textSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(vertical = 14.dp),
                )
            }
            items.forEachIndexed { index, item ->
                RecentActivityRow(item) { onOpen(item.id) }
                // Dividers go only between rows, never after the last one. For three items,
                // indices 0 and 1 get a divider and index 2 (lastIndex) does not, giving two
                // dividers.
                if (index < items.lastIndex) {
                    HorizontalDivider(thickness = 1.dp, color = border)
                }
            }
        }
    }
}

@Composable
private fun RecentActivityRow(item: RecentActivity, onClick: () -> Unit) {
    // This when is an expression with no else branch, so it must cover every ActivityKind. A new
    // kind will not compile until it is mapped here. The first colour tints the icon, and the
    // second, lighter one fills the circle behind it.
    val (icon, tint, tint2) = when (item.kind) {
        ActivityKind.INVOICE  -> Triple(AppIcons.invoice, success, successLight)
        ActivityKind.CUSTOMER -> Triple(AppIcons.customer, primaryTeal, tealLight)
        ActivityKind.PURCHASE -> Triple(AppIcons.cart, infoBlue, infoBlueLight)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(Dimens.iconContainerSmall)
                .clip(CircleShape)
                .background(tint2),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(Dimens.iconSizeSmall),
                tint = tint,
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column whatever width the icon, amount and chip leave over. Title
        // and date are each held to one line and cut off with an ellipsis, so a long title cannot
        // push the amount or chip out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = textPrimary,
                style = bodyStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.dateTime,
                color = textSecondary,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The amount has no maxLines or weight, so it keeps its full measured width and takes
        // space from the text column instead.
        Text(
            text = IndianCurrency.format(item.amount),
            color = textPrimary,
            style = bodyStrong,
        )
        Spacer(Modifier.width(10.dp))
        // The chip sits at the row's trailing edge and shows the item's status as given.
        StatusChip(item.status)
    }
}
