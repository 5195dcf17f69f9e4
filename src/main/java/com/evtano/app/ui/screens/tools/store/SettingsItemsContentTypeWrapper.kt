/*
 * Returns whatever the contentType lambda gives for the item at a list index.
 */
package com.evtano.app.ui.screens.tools.store

class SettingsItemsContentTypeWrapper(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
