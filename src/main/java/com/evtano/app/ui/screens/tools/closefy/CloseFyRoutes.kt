/*
 * Holds the single route string under which the close-fy tool page is registered.
 */
package com.evtano.app.ui.screens.tools.closefy

object CloseFyRoutes {
    const val PAGE = "tools/close-fy"
}
