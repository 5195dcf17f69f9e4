/*
 * Draws one template-grid row per lazy-list index, so index must be below rows.size. The selected
 * key comes from state.template, and a pick calls actions.onTemplate, then bumps the caller-owned
 * taps counter.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

internal class TemplateGridItem(
    private val rows: List<List<MkTemplate>>,
    private val state: MarketingUiState,
    private val actions: MarketingActions,
    private val taps: MutableIntState
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        TemplateGridRow(
            pair = rows[index],
            selectedKey = state.template?.key,
            onPick = remember(actions) { { key: String ->
                actions.onTemplate(key)
                // Runs on every pick, even a repeat of the same key, so taps changes each time.
                taps.intValue++
            } }
        )
    }
}
