/*
 * Renders the summary strip for the whole state as one lazy-list item.
 */
package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SummaryItem(private val state: PartiesUiState) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        SummaryStrip(state)
    }
}
