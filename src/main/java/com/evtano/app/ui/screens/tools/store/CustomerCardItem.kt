/*
 * Holds an order detail and, when invoked inside a lazy list item, draws its customer card.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CustomerCardItem(
    private val detail: OrderDetail,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        CustomerCard(detail)
    }
}
