/*
 * Holds the navigation route string for the marketing tool screen.
 */
package com.evtano.app.ui.screens.tools.marketing

object MarketingRoutes {
    const val MAIN = "tools/marketing"
}
