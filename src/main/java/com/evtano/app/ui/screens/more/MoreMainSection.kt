/*
 * Draws the main group of the More screen: four item-icon pairs given to FlatGroup with onItem
 * passed through, and no trailing-text lambda, unlike the account section.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.ui.theme.AppIcons

@Composable
internal fun LazyItemScope.MoreMainSection(onItem: (MoreItem) -> Unit) {
    FlatGroup(
        listOf(
            MoreItem.PROFILE to AppIcons.store,
            MoreItem.SUBSCRIPTION to AppIcons.crown,
            MoreItem.HELP to AppIcons.Help,
            MoreItem.REFER to AppIcons.share,
        ),
        onItem,
    )
}
