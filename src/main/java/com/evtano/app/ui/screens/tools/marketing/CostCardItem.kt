/*
 * Wraps CostCard as a lazy-list item, giving it the current MarketingUiState unchanged.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CostCardItem(
    private val state: MarketingUiState
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CostCard(state)
    }
}
