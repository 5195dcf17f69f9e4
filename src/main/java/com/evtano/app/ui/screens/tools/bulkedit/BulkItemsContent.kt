/*
 * Lazy-list item content that draws the element at an index as a BulkRowCard with the current
 * state and view model.
 */
package com.evtano.app.ui.screens.tools.bulkedit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class BulkItemsContent(
    private val items: List<*>,
    private val vm: BulkEditViewModel,
    private val st: State<BulkState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val st = this.st.value
        // The cast throws ClassCastException if the element at index is not a BulkRow.
        BulkRowCard(items[index] as BulkRow, st, vm)
    }
}
