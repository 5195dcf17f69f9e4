/*
 * Draws a header-style business picker: one full-width rounded card holding a shop badge, the
 * business name and a down chevron, with the whole card reporting taps through a single callback.
 * It only shows the name it is given; choosing another business is left entirely to whatever
 * onClick does.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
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
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.headerOverlay
import com.evtano.app.ui.theme.headerOverlayBorder
import com.evtano.app.ui.theme.primaryTealDeep
import com.evtano.app.ui.theme.surface

/** Tappable business name with a shop badge and a chevron. */
@Composable
fun BusinessSelector(
    name: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clickable Surface overload makes the whole card one touch target, so the badge, name and
    // chevron need no handlers of their own.
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = headerOverlay,
        border = BorderStroke(1.dp, headerOverlayBorder),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The clip comes before the background, so the teal fill takes the 10dp rounded
            // corners of the 40dp square.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(primaryTealDeep),
                contentAlignment = Alignment.Center,
            ) {
                // Decorative badge: with a null contentDescription, screen readers skip it and
                // announce only the name and the chevron.
                Icon(
                    AppIcons.shop,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = surface,
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the name all the width left after the badge, spacer and chevron, so
            // a long name is cut with an ellipsis on one line instead of pushing the chevron off
            // the row.
            Text(
                name,
                modifier = Modifier.weight(1f),
                color = surface,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The chevron carries the change-business description, giving the card its spoken
            // action alongside the name.
            Icon(
                AppIcons.chevronDown,
                contentDescription = stringResource(R.string.cd_change_business),
                modifier = Modifier.size(26.dp),
                tint = surface,
            )
        }
    }
}
