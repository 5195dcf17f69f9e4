/*
 * Lays out the godown list as a grid of tiles inside one lazy-list item. Godowns and the selected
 * id are read from the shared GodownsState, and a tap on a tile calls the view model's select with
 * that godown's id.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.theme.Dimens

private class GodownsRouteItem(
    private val state: State<GodownsState>,
    private val model: GodownsViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier            = Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 12.dp),
            verticalArrangement   = Arrangement.spacedBy(Dimens.gridGap),
            horizontalAlignment = Alignment.Start,
        ) {
            // Two tiles per row
            state.value.godowns.chunked(2).forEach { pair ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
                    verticalAlignment     = Alignment.Top,
                ) {
                    // Equal weights split each row's width evenly. The click lambda is remembered
                    // per model and godown, so recomposition reuses it.
                    pair.forEach { g ->
                        GodownTile(
                            g        = g,
                            active   = g.id == state.value.selected,
                            onClick  = remember(model, g) { { model.select(g.id) } },
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // Keep a lone last tile at half width
                    if (pair.size == 1) {
                        // With 5 godowns the chunks are 2, 2 and 1. The last row holds one tile
                        // and this spacer, each with weight 1, so the tile takes half the row.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
