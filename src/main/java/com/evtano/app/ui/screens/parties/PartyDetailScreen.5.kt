package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.AppNotice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shows a notice from a coroutine launched in this scope.
private fun CoroutineScope.showToast(msg: String) {
    // launch returns at once, and if this scope is cancelled first the notice may never appear.
    launch { AppNotice.show(msg) }
}

// Segmented selector row; the label at [index] is highlighted.
@Composable
private fun Segments(labels: List<String>, index: Int, onSelect: (Int) -> Unit) {
    // Order matters: the outer paddings keep the rounded track inside the page margin, and the
    // last 4.dp padding sits inside the background, leaving a visible inset around the segments.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 14.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(chipNeutralBg)
            .padding(4.dp),
    ) {
        // An index outside labels' range highlights no segment; empty labels leave an empty track.
        labels.forEachIndexed { i, label ->
            val active = i == index
            // weight(1f) gives each label an equal share of the width. Clip comes before
            // background and clickable so the highlight and touch feedback follow the rounded
            // corners.
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (active) primaryTeal else Color.Transparent)
                    .clickable { onSelect(i) }
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center,
            ) {
                FitText(
                    label,
                    MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                    if (active) surface else textSecondary,
                    minFontSize = 10.sp,
                )
            }
        }
    }
}
