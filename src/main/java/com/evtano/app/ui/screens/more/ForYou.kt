/*
 * Renders a collapsible "For You" card of tool shortcuts and forwards a tapped tool's route string
 * to the caller. ForYouCard builds three fixed lists of Tool entries, keeps an expanded flag in
 * saveable state, and draws a header row that toggles that flag. While expanded, it calls Group
 * once per list in sales, accounts, business order. Group lays out one titled row of equal-width
 * tiles, and each tile invokes onRoute with its own route. Navigation itself stays with the
 * caller.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.navigation.Routes
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** For You: a collapsible card of tool shortcuts, grouped into sales, accounts and
 *  business; tapping a tool passes its route to [onRoute]. */
@Composable
fun ForYouCard(onRoute: (String) -> Unit) {
    // The Tool arguments go in the order that Group reads them back: label string resource, icon,
    // icon tint, tile background, route. The challan route comes from Routes.docs; every other
    // route is a literal string.
    val sales = listOf(
        Tool(R.string.fy_store, AppIcons.store, success, successLight, "tools/store"),
        Tool(R.string.fy_marketing, AppIcons.campaign, danger, dangerLight, "tools/marketing"),
        Tool(R.string.fy_challan, AppIcons.document, navyBlue, navyBlueLight, Routes.docs("CHALLAN")),
        Tool(R.string.ab_title, AppIcons.clock, primaryTeal, tealLight, "tools/recurring")
    )
    val accounts = listOf(
        Tool(R.string.fy_gst_reports, AppIcons.gstReports, primaryTeal, tealLight, "gst_reports"),
        Tool(R.string.fy_cash_bank, AppIcons.bank, navyBlue, navyBlueLight, "cash_bank"),
        Tool(R.string.fy_einvoice, AppIcons.gstDoc, purple, purpleLight, "tools/einvoice"),
        Tool(R.string.fy_tally, AppIcons.excel, infoBlue, infoBlueLight, "tools/tally")
    )
    // This group holds only three tools, so Group fills its fourth column with an empty slot.
    val business = listOf(
        Tool(R.string.fy_staff, AppIcons.customers, success, successLight, "tools/staff"),
        Tool(R.string.fy_godowns, AppIcons.store, navyBlue, navyBlueLight, "tools/godowns"),
        Tool(R.string.calc_title, AppIcons.calculate, purple, purpleLight, "tools/calculator")
    )
    // Collapsed by default
    val expanded = rememberSaveable { mutableStateOf(false) }
    // The lists above are rebuilt on every recomposition, but only the expanded flag survives
    // configuration changes, because rememberSaveable stores it.
    AppCard(Modifier.padding(horizontal = Dimens.pagePadding).padding(top = 12.dp), 0.dp) {
        // The whole header row is the toggle target. Because clickable comes before padding, taps
        // and the ripple cover the padded area too.
        Row(
            Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }
                .padding(horizontal = 12.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // The 42dp teal badge with a white tools icon marks the card; its Alignment.Center
            // argument centres the icon inside the Box.
            Box(Modifier.size(42.dp).clip(RoundedCornerShape(12.dp))
                .background(com.evtano.app.ui.theme.primaryTeal), Alignment.Center) {
                Icon(AppIcons.tools, null, Modifier.size(24.dp), tint = Color.White)
            }
            Spacer(Modifier.width(10.dp))
            // weight(1f) gives the title column all the space the badge and chevron leave. This
            // keeps the chevron at the right edge and lets a long subtitle ellipsize on its single
            // line.
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.fy_title), color = textPrimary, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.fy_sub), color = textSecondary, style = MaterialTheme.typography.bodySmall,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // The chevron reads the same flag as AnimatedVisibility, so it points up exactly while
            // the groups are shown.
            Icon(if (expanded.value) AppIcons.chevronUp else AppIcons.chevronDown, null,
                Modifier.size(24.dp), tint = textSecondary)
        }
        // Toggling the flag animates the groups in and out instead of switching them abruptly.
        AnimatedVisibility(visible = expanded.value) {
            Column(Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp)) {
                // All three groups receive the same onRoute, so the caller cannot tell which group
                // a route came from except by the route string itself.
                Group(stringResource(R.string.fy_sales), sales, onRoute)
                Group(stringResource(R.string.fy_accounts), accounts, onRoute)
                Group(stringResource(R.string.fy_business), business, onRoute)
            }
        }
    }
}

@Composable
private fun Group(title: String, tools: List<Tool>, onRoute: (String) -> Unit) {
    // Group emits its divider, title and row straight into the caller's Column, so they stack
    // vertically there. The divider also separates the first group from the header.
    HorizontalDivider(Modifier.padding(top = 8.dp, bottom = 6.dp), color = border)
    Text(title, color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.3.sp, modifier = Modifier.padding(bottom = 4.dp))
    // Equal-width columns; groups with fewer than four tools are padded with empty slots
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top) {
        // Each tile takes weight(1f). Clipping before clickable keeps the press ripple inside the
        // 10dp rounded corners.
        tools.forEach { t ->
            Column(Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                .clickable { onRoute(t.route) }.padding(vertical = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Box(Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(t.bg),
                    Alignment.Center) {
                    Icon(t.icon, null, Modifier.size(20.dp), tint = t.tint)
                }
                Spacer(Modifier.height(3.dp))
                // With maxLines and minLines both set to 2, every label is exactly two lines tall.
                // A one-line label therefore still lines up with wrapped neighbours, and longer
                // text is cut after the second line.
                Text(stringResource(t.label), color = textPrimary, fontSize = 10.5.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp, maxLines = 2, minLines = 2)
            }
        }
        // The row always has at least four columns. For example, business has 3 tools, so 4 − 3 =
        // 1 spacer is added. A four-tool group adds none. A five-tool group gives −1, which is
        // coerced to 0, so all five tiles split the width.
        repeat((4 - tools.size).coerceAtLeast(0)) { Spacer(Modifier.weight(1f)) }
    }
}
