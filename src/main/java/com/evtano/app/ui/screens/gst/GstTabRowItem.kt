/*
 * Renders TabRow with the current tab from the UI state and passes the onTab callback through
 * unchanged.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** The tab row. */
internal class GstTabRowItem(
    private val state: GstUiState,
    private val onTab: (GstTab) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        TabRow(state.tab, onTab)
    }
}
