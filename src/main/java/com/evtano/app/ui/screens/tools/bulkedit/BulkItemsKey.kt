/*
 * Maps a list index to an item key by applying key to that element.
 */
package com.evtano.app.ui.screens.tools.bulkedit

internal class BulkItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
