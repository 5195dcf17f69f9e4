/*
 * Draws a small rounded pill for a status. The ChipStatus value supplies the background color, the
 * text color and the label resource, so this function only sets the shape and the typography.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.theme.Dimens

@Composable
fun StatusChip(status: ChipStatus, modifier: Modifier = Modifier) {
    // padding comes after background, so the 12.dp horizontal inset stays inside the colored area.
    // The height is fixed by Dimens.chipHeight, while the width follows the text.
    Box(
        modifier = modifier
            .height(Dimens.chipHeight)
            .clip(RoundedCornerShape(8.dp))
            .background(status.bg)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // status.label is passed to stringResource, so it must be a string resource id, which is
        // resolved for the current locale.
        Text(
            text = stringResource(status.label),
            color = status.fg,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
