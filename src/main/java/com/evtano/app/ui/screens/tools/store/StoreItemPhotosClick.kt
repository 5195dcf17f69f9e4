/*
 * Click handler that writes its item into the shared photosFor state, replacing any earlier value.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.runtime.MutableState

class StoreItemPhotosClick(
    private val item: StoreItem,
    private val photosFor: MutableState<StoreItem?>
) : Function0<Unit> {
    override fun invoke() {
        photosFor.value = item
    }
}
