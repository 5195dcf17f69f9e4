package com.evtano.app.ui.screens.tools.bulkedit

/**
 * Navigation route string for the bulk-edit screen.
 */
object BulkEditRoutes { const val PAGE = "tools/bulk-edit" }
