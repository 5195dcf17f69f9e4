/*
 * Renders the Settings list row at index i, showing the item as visible unless its id is in the
 * form's hidden set; tapping the photo action stores the item in photosFor.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Row content for one item of the Settings list: visibility toggle and photo action. */
internal class SettingsItemContent(
    private val items: List<StoreItem>, private val state: StoreUiState,
    private val vm: StoreViewModel, private val photosFor: MutableState<StoreItem?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val x = items[i]
        // The keyed remember calls keep the same toggle and photo callback across recompositions,
        // rebuilding them only when the item (or, for the toggle, the view model) changes.
        ItemRow(x, !state.form.hidden.contains(x.id),
                remember(vm, x) { StoreItemVisibilityToggle(vm, x) }, remember(x) { { photosFor.value = x } })
    }
}
