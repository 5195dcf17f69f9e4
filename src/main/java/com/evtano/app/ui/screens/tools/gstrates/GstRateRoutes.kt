package com.evtano.app.ui.screens.tools.gstrates

/** Screen routes for the GST rates feature. */
object GstRateRoutes {
    /**
     * Route string for the finder screen; editing it changes the route everything referencing
     * FINDER uses.
     */
    const val FINDER = "tools/gst-rates"
}
