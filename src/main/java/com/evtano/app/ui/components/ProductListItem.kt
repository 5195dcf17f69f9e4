/*
 * Shows one product as a clickable card: an optional note line, the name beside a status chip, a
 * line with SKU, category, a coloured dot and the stock text, and the price on the right. The
 * caller passes in every display string and the stock colour already formatted, so this composable
 * only lays them out and picks colours. A single ChipStatus value drives two things, the chip
 * label and whether the price is tinted. It stores no state, so each recomposition rebuilds the
 * card from its arguments.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/**
 * Clickable card row for a product. Low-stock and out-of-stock items
 * are accented with the stock colour.
 */
@Composable
fun ProductListItem(
    name: String,
    sku: String,
    category: String,
    stockText: String,
    stockColor: Color,
    priceText: String,
    status: ChipStatus,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    note: String = "",
) {
    // Only the two stock-warning statuses tint the price. Any other status gives null, so the
    // price falls back to textPrimary. For example, LOW_STOCK with a red stockColor gives a red
    // price, while HOT keeps the default colour.
    val accent = when (status) {
        ChipStatus.OUT_OF_STOCK, ChipStatus.LOW_STOCK -> stockColor
        else -> null
    }
    val shape = RoundedCornerShape(Dimens.cardRadius)
    val border = BorderStroke(Dimens.cardBorder, cardOutline)
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = surface,
        shadowElevation = Dimens.cardShadow,
        border = border,
        content = {
        Row(
            modifier = Modifier.padding(horizontal = Dimens.cardPadding, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing),
        ) {
            // weight(1f) makes the text column take all the width the price leaves over. This
            // keeps the price at the right edge and holds a long name to its single line instead
            // of pushing the price aside.
            Column(modifier = Modifier.weight(1f)) {
                // An empty note adds neither the text nor its 2 dp spacer, so a card without a
                // note starts directly with the name.
                if (note.isNotEmpty()) {
                    Text(
                        text = note,
                        style = MaterialTheme.typography.labelSmall,
                        color = primaryTeal,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = name,
                        style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                        color = textPrimary,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // Statuses other than the three listed pass an empty string as the chip label.
                    ShopChip(
                        text = when (status) {
                            ChipStatus.LOW_STOCK -> "Few"
                            ChipStatus.OUT_OF_STOCK -> "Out"
                            ChipStatus.HOT -> "Hot"
                            else -> ""
                        },
                        status = status,
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "$sku · $category",
                        style = MaterialTheme.typography.labelSmall,
                        color = textSecondary,
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The dot and the stock text always use stockColor whatever the status. The
                    // price uses it only for low or out of stock.
                    Dot(color = stockColor)
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stockText,
                        style = MaterialTheme.typography.labelSmall,
                        color = stockColor,
                    )
                }
            }
            // The price sits outside the weighted column, so it keeps its natural width.
            Text(
                text = priceText,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Black),
                color = accent ?: textPrimary,
            )
        }
    })
}
