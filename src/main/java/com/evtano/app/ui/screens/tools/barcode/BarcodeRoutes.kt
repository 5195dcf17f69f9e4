/*
 * Holds the route string for the barcode-labels screen.
 */
package com.evtano.app.ui.screens.tools.barcode

object BarcodeRoutes {
    const val PAGE = "tools/barcode-labels"
}
