package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.data.repository.Expense
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.bodyStrong
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import java.time.format.DateTimeFormatter
import java.util.Locale

// ─── Helpers ────────────────────────────────────────────────────────────────────

private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

// ─── Expense Row (vibrant card) ─────────────────────────────────────────────────

@Composable
private fun ExpenseRow(expense: Expense, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val (icon, tint, bg) = categoryLook(expense.category)
    AppCard(modifier = modifier, onClick = onClick, padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(Dimens.listIconDisc).clip(CircleShape).background(bg),
                Alignment.Center
            ) {
                // No content description, because the icon only repeats the category shown in the
                // text below.
                Icon(icon, null, Modifier.size(24.dp), tint = tint)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) lets this column take only the width left after the icon disc, spacers,
            // amount and chevron are measured.
            Column(Modifier.weight(1f)) {
                Text(
                    expense.title,
                    color = textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = bodyStrong
                )
                // Joins category, date and mode with a spaced middle dot. Empty strings are not
                // filtered out, so their separators still show.
                Text(
                    listOf(
                        expense.category,
                        expense.date.format(dateFormat),
                        expense.mode
                    ).joinToString("  \u00b7  "),
                    color = textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
                // A blank or whitespace-only payee drops this line entirely rather than showing an
                // empty label.
                if (expense.paidTo.isNotBlank()) {
                    Text(
                        stringResource(R.string.paid_to_label, expense.paidTo),
                        color = textTertiary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            Spacer(Modifier.width(8.dp))
            // softWrap = false with one line keeps the amount whole, so the weighted text column
            // gives up width and ellipsizes instead.
            Text(
                moneyExact(expense.amount),
                color = danger,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
            Spacer(Modifier.width(4.dp))
            // The chevron is decorative, since the whole card already handles the tap through
            // onClick.
            Icon(
                imageVector = AppIcons.chevronRight, contentDescription = null,
                modifier = Modifier.size(20.dp), tint = textTertiary
            )
        }
    }
}
