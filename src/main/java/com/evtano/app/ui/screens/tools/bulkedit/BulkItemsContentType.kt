/*
 * Maps a list index to a content type by applying contentType to that element.
 */
package com.evtano.app.ui.screens.tools.bulkedit

internal class BulkItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
