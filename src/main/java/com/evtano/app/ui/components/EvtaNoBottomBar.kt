/*
 * Draws the bottom navigation bar as one row of equal-weight slots: the leading tabs, a central
 * create button, then the remaining tabs. Tab placement follows the order of the BottomTab
 * entries, so reordering that enum moves tabs across the button. The bar keeps no state of its
 * own. The caller passes the current tab and the open flag and receives taps through the two
 * callbacks.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.BottomBarUnselected
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.TileLabel
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface

/**
 * The app's tab bar: Home and Bills, the round create button, then Stock, Reports and More.
 * [currentTab] is highlighted; when it is null (a screen outside the tabs) nothing is drawn.
 * While [createOpen] the create button's plus turns into a cross.
 */
@Composable
fun EvtaNoBottomBar(
    currentTab: BottomTab?,
    createOpen: Boolean = false,
    onTabSelected: (BottomTab) -> Unit,
    onCreateClick: () -> Unit,
) {
    // Returning before any layout means a screen outside the tabs gets no bar and no reserved
    // space at all.
    if (currentTab == null) return
    val tabs = BottomTab.entries
    Surface(color = surface, shadowElevation = 8.dp) {
        Row(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .height(Dimens.BottomBarHeight),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The first two entries sit left of the button. Each TabItem and the button slot all
            // take weight 1, so N entries split the bar into N + 1 equal slots.
            tabs.take(2).forEach { TabItem(it, it == currentTab, onTabSelected) }
            // The weighted outer box gives the button a slot as wide as a tab. The fixed-size
            // inner circle keeps the button round whatever that slot's width is.
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                Box(
                    Modifier
                        .size(Dimens.iconContainer)
                        .clip(CircleShape)
                        .background(primaryTeal)
                        .clickable(onClick = onCreateClick),
                    contentAlignment = Alignment.Center,
                ) {
                    // Rotating the plus by 45 degrees is what draws the cross. The icon and its
                    // description stay the same in both states.
                    Icon(
                        AppIcons.add,
                        contentDescription = stringResource(R.string.create_new),
                        tint = surface,
                        modifier = Modifier.size(28.dp).rotate(if (createOpen) 45f else 0f),
                    )
                }
            }
            // drop(2) takes every entry after the first two, so an entry added at the end of the
            // enum appears at the right end of the bar.
            tabs.drop(2).forEach { TabItem(it, it == currentTab, onTabSelected) }
        }
    }
}

/**
 * One tab slot is a clickable column spanning the full bar height, holding the indicator strip,
 * the icon and the label. As a RowScope extension it can use weight, so it can only be called
 * inside a Row.
 */
@Composable
private fun RowScope.TabItem(
    tab: BottomTab,
    selected: Boolean,
    onTabSelected: (BottomTab) -> Unit,
) {
    // The icon and the label share this one tint, so selection recolours both together.
    val tint = if (selected) primaryTeal else BottomBarUnselected
    Column(
        Modifier
            .weight(1f)
            .fillMaxHeight()
            .clickable { onTabSelected(tab) },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The indicator sits on the bar's top edge; unselected tabs keep its space.
        Box(
            Modifier
                .width(28.dp)
                .height(Dimens.BottomBarIndicator)
                .clip(RoundedCornerShape(bottomStart = 3.dp, bottomEnd = 3.dp))
                .background(if (selected) primaryTeal else Color.Transparent),
        )
        Spacer(Modifier.height(8.dp))
        Icon(tab.icon, contentDescription = null, tint = tint, modifier = Modifier.size(Dimens.iconSize))
        Spacer(Modifier.height(3.dp))
        // The label is kept to a single line so every tab keeps the same height.
        Text(stringResource(tab.label), style = TileLabel, color = tint, maxLines = 1)
    }
}
