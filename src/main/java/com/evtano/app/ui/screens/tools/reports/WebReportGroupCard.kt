/*
 * Renders a report group as a title followed by one tappable row per report, and passes the tapped
 * row's key to onOpen. It is an extension on ColumnScope, so it has to be called inside a column
 * scope; WebReportGroupItem supplies that scope through AppCard's content. Each row shows an icon
 * chosen by the group, the report name, an optional description and a trailing chevron.
 */
package com.evtano.app.ui.screens.tools.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

// Content of a report group card: the group title followed by one clickable row per report.
@Composable
internal fun ColumnScope.WebReportGroupCard(
    group: ReportGroup,
    rows: List<WebReportItem>,
    onOpen: (String) -> Unit,
) {
    // The 14dp start padding matches the rows' horizontal padding, so the title lines up with the
    // row icons.
    Text(
        stringResource(group.label),
        modifier = Modifier.padding(start = 14.dp, top = 12.dp, bottom = 4.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        color = textPrimary,
    )
    // Dividers go only between rows because the first row (index 0) gets none, so 3 rows give 2
    // dividers; an empty list shows just the title.
    rows.forEachIndexed { index, row ->
        if (index > 0) HorizontalDivider(color = border)
        // clickable comes before padding, so the whole row including its padded area responds to
        // taps and shows the ripple.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onOpen(row.key) }
                .padding(horizontal = 14.dp, vertical = 11.dp),
        ) {
            Box(
                Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(9.dp))
                    .background(tealLight),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    if (group == ReportGroup.GST) AppIcons.gstDoc else AppIcons.excel,
                    null,
                    modifier = Modifier.size(18.dp),
                    tint = primaryTeal,
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the icon and chevron, so
            // single-line ellipsized text cannot push the chevron off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    row.name,
                    color = textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The description line is drawn only when about is non-null; otherwise the row
                // holds just the name and is shorter.
                row.about?.let {
                    Text(
                        it,
                        color = textSecondary,
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Icon(AppIcons.chevronRight, null, modifier = Modifier.size(20.dp), tint = textTertiary)
        }
    }
}
