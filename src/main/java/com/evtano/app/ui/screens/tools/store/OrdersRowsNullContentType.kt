/*
 * Content-type lambda that returns null for every item it gets.
 */
package com.evtano.app.ui.screens.tools.store

object OrdersRowsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
