package com.evtano.app.ui.screens.tools.bulkedit

internal object BulkItemsDefaultKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item.
     */
    override fun invoke(item: Any?): Nothing? = null
}
