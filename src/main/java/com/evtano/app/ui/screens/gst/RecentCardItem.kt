/*
 * Renders RecentCard in a lazy list item from the UI state's recent list, forwarding the share
 * callback that takes a File.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import java.io.File

/** The recent exports card. */
internal class RecentCardItem(
    private val state: GstUiState,
    private val onShare: (File) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        RecentCard(
            state.recent,
            onShare,
        )
    }
}
