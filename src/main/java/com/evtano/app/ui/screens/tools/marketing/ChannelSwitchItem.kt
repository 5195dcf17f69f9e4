/*
 * Wraps ChannelSwitch as a lazy-list item, turning the state's isSms flag into a selected index
 * and index taps back into a MkChannel.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.evtano.app.R

internal class ChannelSwitchItem(
    private val state: MarketingUiState,
    private val actions: MarketingActions
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Index 0 is SMS and any other index is MkChannel.WA; remember(actions) keeps one lambda
        // until actions changes, not a new one per recomposition.
        ChannelSwitch(
            labels = listOf(stringResource(R.string.mk_channel_sms), stringResource(R.string.mk_channel_wa)),
            selected = if (state.isSms) 0 else 1,
            onSelect = remember(actions) { { i: Int -> actions.onChannel(if (i == 0) MkChannel.SMS else MkChannel.WA) } }
        )
    }
}
