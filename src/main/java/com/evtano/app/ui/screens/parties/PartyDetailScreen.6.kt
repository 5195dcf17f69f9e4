package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.screens.home.FeedRange
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textSecondary

/**
 * Shows the entry count with a range chip aligned right. The chosen range is owned by the caller:
 * picking an option only calls onRange, so the chip label changes only when the caller passes the
 * new range back.
 */
@Composable
private fun RangeRow(
    count: Int,
    range: FeedRange,
    onRange: (FeedRange) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding).padding(top = 12.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the count take the leftover width, which pushes the chip to the end.
        Text(
            stringResource(R.string.entries_n, count),
            color = textSecondary, style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.weight(1f)
        )
        // Range selector (tappable chip opens dropdown)
        var expanded by remember { mutableStateOf(false) }
        // The Box anchors the DropdownMenu to the chip, so the menu opens at the chip rather than
        // at the row's start.
        Box {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(tealLight)
                    .clickable { expanded = true }
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(AppIcons.calendar, null, modifier = Modifier.size(15.dp), tint = primaryTeal)
                Spacer(Modifier.width(4.dp))
                Text(stringResource(range.label),
                    color = primaryTeal, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Icon(AppIcons.chevronDown, null, modifier = Modifier.size(16.dp), tint = primaryTeal)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Every FeedRange appears in declaration order, including the current one; picking
                // the current one still calls onRange.
                FeedRange.entries.forEach { r ->
                    DropdownMenuItem(
                        text = { Text(stringResource(r.label)) },
                        onClick = { expanded = false; onRange(r) }
                    )
                }
            }
        }
    }
}
