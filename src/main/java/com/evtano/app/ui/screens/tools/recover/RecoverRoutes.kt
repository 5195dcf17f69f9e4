/*
 * Holds the route string for the recover list screen.
 */
package com.evtano.app.ui.screens.tools.recover

object RecoverRoutes {
    const val LIST = "tools/recover"
}
