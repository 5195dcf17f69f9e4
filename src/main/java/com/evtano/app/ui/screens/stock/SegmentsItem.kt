/*
 * Renders a segmented tab bar from string resource ids, where tab is the selected index and onTab
 * receives the tapped index.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.ui.screens.parties.Segments

internal class SegmentsItem(
    private val tabs: List<Pair<String, Int>>,
    private val tab: Int,
    private val onTab: (Int) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Only the second value of each pair, a string resource id, is read here.
        val labels = tabs.map { stringResource(it.second) }
        Segments(labels, tab, onTab)
    }
}
