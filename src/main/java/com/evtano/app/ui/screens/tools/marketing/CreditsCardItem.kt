/*
 * Wraps CreditsCard as a lazy-list item, giving it MarketingData rather than the UI state, plus
 * actions.onBuy.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CreditsCardItem(
    private val data: MarketingData,
    private val actions: MarketingActions
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CreditsCard(data, actions.onBuy)
    }
}
