package com.evtano.app.ui.screens.tools.reports

/**
 * Navigation routes for the web-dashboard report browser.
 */
object WebReportRoutes {
    const val LIST = "tools/reports"

    /** Report viewer; [key] is a web report key from [ReportGroup]. */
    const val ONE = "tools/report/{key}"

    /**
     * The key is inserted unescaped, so it must contain no '/' to still match ONE.
     */
    fun one(key: String) = "tools/report/$key"
}
