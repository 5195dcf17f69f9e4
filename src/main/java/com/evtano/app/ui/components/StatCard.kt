/*
 * Draws one summary card: a round tinted icon badge above three stacked lines (label, value,
 * subtitle), inside a rounded, outlined, shadowed surface. The caller gives two colors: tint
 * colors both the icon and the value text, and tintBg fills the badge circle. Radius, padding,
 * sizes and shadow come from Dimens, and the remaining colors come from theme values, so the card
 * holds no state of its own.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.moneyLarge

@Composable
fun StatCard(
    label: String,
    value: String,
    subtitle: String,
    icon: ImageVector,
    tint: Color,
    tintBg: Color,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the outer Surface, so any size it sets limits the whole card,
    // and each fillMaxWidth text below spans that width minus cardPadding.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(Dimens.cardRadius),
        color = surface,
        shadowElevation = Dimens.cardShadow,
        border = BorderStroke(Dimens.cardBorder, cardOutline),
    ) {
        Column(Modifier.padding(Dimens.cardPadding)) {
            // clip comes before background, so the tintBg fill is painted inside the circle; in
            // the other order the fill would show as a square.
            Box(
                Modifier
                    .size(Dimens.iconContainer)
                    .clip(CircleShape)
                    .background(tintBg),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility,
                // leaving the label text to carry the meaning.
                Icon(icon, null, tint = tint, modifier = Modifier.size(Dimens.iconSize))
            }
            Spacer(Modifier.height(10.dp))
            FitText(
                label,
                style = MaterialTheme.typography.bodyMedium,
                color = textSecondary,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(4.dp))
            // Large totals shrink down to at most 13.sp to fit the card width
            FitText(
                value,
                style = moneyLarge,
                color = tint,
                modifier = Modifier.fillMaxWidth(),
                minFontSize = 13.sp,
            )
            Spacer(Modifier.height(4.dp))
            // The subtitle uses the smallest style and the tertiary color, so it reads as
            // secondary to the tinted value above it.
            FitText(
                subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = textTertiary,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
