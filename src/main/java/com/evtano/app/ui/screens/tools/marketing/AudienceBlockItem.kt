/*
 * Wraps AudienceBlock as a lazy-list item, passing the whole state plus the audience and number
 * callbacks from actions.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AudienceBlockItem(
    private val state: MarketingUiState,
    private val actions: MarketingActions
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        AudienceBlock(state, actions.onAudience, actions.onNumbers)
    }
}
