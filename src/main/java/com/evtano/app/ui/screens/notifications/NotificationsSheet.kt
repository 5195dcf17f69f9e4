package com.evtano.app.ui.screens.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency

/** Bottom sheet listing the given notifications; tapping one opens its route. */
@Composable
fun NotificationsSheet(
    items: List<NotificationItem>,
    onOpen: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(Modifier.navigationBarsPadding()) {
            Text(
                stringResource(R.string.notifications_title),
                modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(bottom = 6.dp),
                color = textPrimary,
                style = MaterialTheme.typography.titleLarge,
            )
            if (items.isEmpty()) {
                EmptyState(stringResource(R.string.notif_empty_title), stringResource(R.string.notif_empty))
            } else {
                // The list height is capped so a long list scrolls inside the sheet rather than
                // filling the screen.
                LazyColumn(Modifier.heightIn(max = 520.dp)) {
                    // Keys are item ids, so ids must be unique within the list; Compose's
                    // LazyColumn rejects duplicate keys. Keys also keep each row's state attached
                    // to its notification when the list changes order.
                    items(items.size, key = { items[it].id }) { i ->
                        val item = items[i]
                        NotificationRow(item, onClick = { onOpen(item.route) })
                        // Dividers go only between rows, never after the last one.
                        if (i < items.lastIndex) {
                            HorizontalDivider(Modifier.padding(horizontal = Dimens.pagePadding), color = border)
                        }
                    }
                }
            }
            Spacer(Modifier.padding(bottom = 8.dp))
        }
    }
}

@Composable
private fun NotificationRow(item: NotificationItem, onClick: () -> Unit) {
    // The destructuring order is icon, tint, disc, matching the Triple order in look().
    val (vector, tint, disc) = item.kind.look()
    // This `when` is exhaustive, so adding a NotificationKind also requires a new branch in
    // look().
    val subtitle = when (item.kind) {
        NotificationKind.OVERDUE      -> stringResource(R.string.notif_overdue, item.days)
        NotificationKind.DUE_TODAY    -> stringResource(R.string.notif_due_today)
        NotificationKind.OUT_OF_STOCK -> stringResource(R.string.notif_out_of_stock)
        NotificationKind.LOW_STOCK    -> stringResource(
            R.string.notif_low_stock,
            item.qty?.stripTrailingZeros()?.toPlainString() ?: "0",
            item.unit,
        )
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = Dimens.pagePadding, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Circular status-tinted disc.
        Box(
            modifier = Modifier.size(Dimens.listIconDisc).background(disc, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is decorative; the title and subtitle carry its meaning.
            Icon(vector, contentDescription = null, modifier = Modifier.size(22.dp), tint = tint)
        }
        Spacer(Modifier.width(12.dp))
        // The weight makes the text column take the leftover width, so the amount and chevron keep
        // their natural size.
        Column(Modifier.weight(1f)) {
            FitText(AnnotatedString(item.title), MaterialTheme.typography.titleMedium, textPrimary)
            Text(subtitle, color = tint, style = MaterialTheme.typography.bodySmall)
        }
        // The amount is shown only when present and is converted to Double for the formatter.
        item.amount?.let { Text(IndianCurrency.format(it.toDouble()), color = textPrimary, style = MaterialTheme.typography.titleMedium) }
        Spacer(Modifier.width(4.dp))
        Icon(AppIcons.chevronRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = textSecondary)
    }
}

/** Maps each kind to its status icon, tint colour and disc colour. */
private fun NotificationKind.look(): Triple<ImageVector, Color, Color> = when (this) {
    NotificationKind.OVERDUE      -> Triple(AppIcons.clock, danger, dangerLight)
    NotificationKind.DUE_TODAY    -> Triple(AppIcons.dueBook, warning, warningLight)
    NotificationKind.OUT_OF_STOCK -> Triple(AppIcons.outOfStock, danger, dangerLight)
    NotificationKind.LOW_STOCK    -> Triple(AppIcons.lowStock, warning, warningLight)
}
