/*
 * Toggle callback that passes the item's id and the new visibility flag to showItem.
 */
package com.evtano.app.ui.screens.tools.store

class StoreItemVisibilityToggle(private val vm: StoreViewModel, private val item: StoreItem) :
    Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        return vm.showItem(item.id, visible)
    }
}
