package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Lazy-list item body that draws the customer card for one order detail.
 */
private class CustomerCardItem(
    private val detail: OrderDetail,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun LazyItemScope.invoke() {
        CustomerCard(detail)
    }
}
