/*
 * Holds the navigation route string for the refer tool page.
 */
package com.evtano.app.ui.screens.tools.refer

object ReferRoutes { const val PAGE = "tools/refer" }
