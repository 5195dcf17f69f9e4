/*
 * Lazy-list item content that ignores its scope and shows ItemsHeader with the held state and view
 * model.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SettingsHeaderItem(
    private val state: StoreUiState,
    private val vm: StoreViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ItemsHeader(state, vm)
    }
}
