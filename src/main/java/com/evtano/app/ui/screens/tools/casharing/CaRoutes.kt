/*
 * Holds the route string for the ca-sharing tools page.
 */
package com.evtano.app.ui.screens.tools.casharing

object CaRoutes { const val PAGE = "tools/ca-sharing" }
