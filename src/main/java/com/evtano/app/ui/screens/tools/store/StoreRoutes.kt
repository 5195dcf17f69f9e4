/*
 * Route patterns for store screens; `order` fills the ORDER `{id}` placeholder.
 */
package com.evtano.app.ui.screens.tools.store

object StoreRoutes {
    const val STORE = "tools/store"
    const val ORDER = "tools/store/order/{id}"
    fun order(id: String) = "tools/store/order/$id"
}
