package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textSecondary

import java.math.BigDecimal

@Composable
private fun HeaderIcon(icon: ImageVector, label: String, onClick: () -> Unit) {
    // The button keeps the full touch target even though the icon is drawn at 24.dp.
    IconButton(onClick = onClick, modifier = Modifier.size(Dimens.touchTarget)) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(24.dp), tint = surface)
    }
}


/**
 * For example, "Ana-Maria Lopez" shows "AM", and a name made only of separators shows "?".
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
    // Zero and negative amounts both count as settled: they show grey, and the overdue flag is
    // ignored for them.
    val color = when {
        amount.signum() <= 0 -> textSecondary
        isOverdue -> danger
        else -> success
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon appears only for a positive balance.
            if (amount.signum() > 0) {
                Icon(
                    if (isOverdue) AppIcons.send else AppIcons.receive,
                    null,
                    tint = color,
                    modifier = Modifier.size(if (large) 18.dp else 15.dp),
                )
            }
            // The gap stays even when no icon is drawn, so settled figures sit 3.dp in from the
            // edge.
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
        Text(
            text = when {
                amount.signum() <= 0 -> stringResource(R.string.party_settled)
                // This must follow the same order as the colour rule, so the label always agrees
                // with the colour.
                isOverdue -> stringResource(R.string.to_pay)
                else -> stringResource(R.string.to_collect)
            },
            color = textSecondary,
            fontSize = 11.sp,
            maxLines = 1,
        )
    }
}
