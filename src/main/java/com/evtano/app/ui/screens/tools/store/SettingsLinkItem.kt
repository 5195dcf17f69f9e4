/*
 * Lazy-list item content that ignores its scope and shows LinkCard for the state's url.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SettingsLinkItem(private val state: StoreUiState) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LinkCard(state.url)
    }
}
