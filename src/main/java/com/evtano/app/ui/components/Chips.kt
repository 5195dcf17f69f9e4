package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary

/**
 * Pill-shaped filter chip. Selected, it takes [activeBg] with [activeColor] for its text and
 * outline (a status colour and its light tint, or teal on the neutral grey); unselected, it is
 * white with grey text.
 */
@Composable
fun FilterChipPill(
    label: String,
    selected: Boolean,
    activeColor: Color = primaryTeal,
    activeBg: Color = chipNeutralBg,
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(20.dp),
        color = if (selected) activeBg else surface,
        border = BorderStroke(if (selected) 1.5.dp else 1.dp, if (selected) activeColor else border),
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
            color = if (selected) activeColor else textSecondary,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
            maxLines = 1,
        )
    }
}

/** A teal filter chip: [FilterChipPill] with its default colours. */
@Composable
fun AppChip(text: String, selected: Boolean, onClick: () -> Unit) {
    FilterChipPill(text, selected, onClick = onClick)
}

/** Small status tag in the colours of [status]; a blank [text] draws nothing. */
@Composable
fun ShopChip(text: String, status: ChipStatus) {
    if (text.isBlank()) return
    Text(
        text,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(status.bg)
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = status.fg,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Segmented control: equal-width segments on a grey track; the selected one is a white pill with
 * teal text.
 */
@Composable
fun BkSegmented(
    labels: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(chipNeutralBg)
            .padding(3.dp),
    ) {
        labels.forEachIndexed { i, label ->
            val selected = i == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (selected) surface else Color.Transparent)
                    .clickable { onSelect(i) }
                    .padding(horizontal = 6.dp, vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = if (selected) primaryTeal else textSecondary,
                    style = MaterialTheme.typography.labelLarge,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
