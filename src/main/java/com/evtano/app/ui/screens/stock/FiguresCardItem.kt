/*
 * Holds one Product and renders FiguresCard for it as a lazy list item, ignoring the scope
 * argument.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evtano.app.data.repository.Product

internal class FiguresCardItem(private val product: Product) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FiguresCard(product)
    }
}
