/*
 * Adds one StockRow per stock entry, marked when its id is in picked, and toggles it through
 * vm.pick.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember

internal fun LazyListScope.godownsRouteStockItems(
    s: GodownsState,
    vm: GodownsViewModel,
) = items(s.stock.size) { i ->
    StockRow(
        s.stock[i],
        s.picked.contains(s.stock[i].id),
        remember(vm, i, s) { { vm.pick(s.stock[i].id) } },
    )
}
