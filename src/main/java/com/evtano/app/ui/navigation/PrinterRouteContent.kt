/*
 * Renders the printer settings screen as a navigation destination whose single callback pops the
 * back stack.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class PrinterRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back returns to the screen that navigated here.
        com.evtano.app.ui.screens.settings.PrinterRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
