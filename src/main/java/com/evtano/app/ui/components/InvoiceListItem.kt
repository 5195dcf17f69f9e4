/*
 * Draws one invoice as a clickable card made of a single row with three parts. On the left is a
 * circular icon tile, in the middle is a text column that takes the leftover width, and on the
 * right is a column with the amount and status. The caller passes every text already formatted, so
 * this code only lays it out and styles it.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.surface

/**
 * A full-width invoice row card:
 * icon tile, title, customer/date, and the amount with its status chip.
 */
@Composable
fun InvoiceListItem(
    title: String,
    customer: String,
    dateTime: String,
    amount: String,
    status: ChipStatus,
    iconTint: Color,
    iconBackground: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector = AppIcons.document
) {
    // Surface uses this one shape for both its background and its border outline, so their corners
    // match.
    val shape = RoundedCornerShape(Dimens.cardRadius)
    // Passing onClick to Surface makes the whole card one click target. fillMaxWidth is added
    // after the caller's modifier.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = surface,
        border = BorderStroke(Dimens.cardBorder, cardOutline),
        shadowElevation = Dimens.cardShadow
    ) {
        Row(
            modifier = Modifier.padding(Dimens.s12),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tile has a fixed 42dp size, and drawing the background with CircleShape turns it
            // into a circle behind the centred icon.
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .background(iconBackground, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The icon is decorative, so the null description leaves the title text to carry
                // the meaning.
                Icon(imageVector = icon, contentDescription = null, tint = iconTint)
            }
            Spacer(Modifier.width(Dimens.s12))
            // weight(1f) measures this column after the icon tile, the spacers and the amount
            // column. Long text is squeezed into that leftover width instead of pushing the amount
            // off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(2.dp))
                // Two spaces and a middle dot join the parts, so customer "X" and dateTime "Y"
                // show as "X  ·  Y".
                MetaText("$customer  \u00b7  $dateTime")
            }
            Spacer(Modifier.width(Dimens.s8))
            // End alignment lines up the right edges of the amount and the chip.
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = amount,
                    style = MaterialTheme.typography.labelLarge
                )
                Spacer(Modifier.height(4.dp))
                StatusChip(status = status)
            }
        }
    }
}
