/*
 * Keeps the click handlers and passes them to MoreReportsCard when drawn as a lazy list item.
 */
package com.evtano.app.ui.screens.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class MoreReportsCardItem(private val more: MoreActions) {
    @Composable fun LazyItemScope.Show() = MoreReportsCard(more)
}
