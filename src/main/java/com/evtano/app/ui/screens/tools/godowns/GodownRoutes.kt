/*
 * Holds one compile-time route path constant, LIST, for godown navigation.
 */
package com.evtano.app.ui.screens.tools.godowns

object GodownRoutes {
    const val LIST = "tools/godowns"
}
