/*
 * Renders the order row at an index as an OrderCard, and a tap navigates to the route built from
 * that order's id.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class OrdersRowsItemContent(
    private val items: List<OrderRow>,
    private val onNavigate: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val o = items[index]
        OrderCard(o) { onNavigate(StoreRoutes.order(o.id)) }
    }
}
