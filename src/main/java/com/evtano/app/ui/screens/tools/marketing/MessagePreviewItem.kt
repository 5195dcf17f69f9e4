/*
 * Wraps MessagePreview as a lazy-list item that draws the preview from the current
 * MarketingUiState.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class MessagePreviewItem(
    private val state: MarketingUiState
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        MessagePreview(state)
    }
}
