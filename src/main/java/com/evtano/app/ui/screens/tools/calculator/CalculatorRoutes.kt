/*
 * Holds the route string for the calculator tools page.
 */
package com.evtano.app.ui.screens.tools.calculator

object CalculatorRoutes {
    const val PAGE = "tools/calculator"
}
