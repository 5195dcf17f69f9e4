/*
 * When invoked inside a lazy list item, it draws a status card from only the order's status plus
 * the onStatus callback.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class StatusCardItem(
    private val detail: OrderDetail,
    private val onStatus: (OrderStatus) -> Unit,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        StatusCard(detail.status, onStatus)
    }
}
