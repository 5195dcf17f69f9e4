/*
 * Returns the key lambda's result for the item at an index.
 */
package com.evtano.app.ui.screens.tools.store

class SettingsItemsKeyWrapper(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
