/*
 * Draws the product-group picker row as a lazy-list item, marking the group held in the current
 * state and passing each pick to the view model.
 */
package com.evtano.app.ui.screens.tools.bulkedit

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.evtano.app.ui.screens.tools.ToolChoiceRow

/** Product-group choice row. */
internal class BulkEditGroupChoice(
    private val groups: List<String>,
    private val vm: BulkEditViewModel,
    private val st: State<BulkState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading the state's value here makes the row recompose whenever BulkState changes.
        val st = this.st.value
        // remember(vm) keeps the same callback reference across recompositions while the view
        // model stays the same.
        ToolChoiceRow(groups, st.group, remember(vm) { vm::group })
    }
}
