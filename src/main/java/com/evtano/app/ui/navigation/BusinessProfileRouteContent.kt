/*
 * Renders the business profile screen as a navigation destination; its only link to the navigation
 * graph is the back action.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BusinessProfileRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Leaving pops the current back stack entry.
        com.evtano.app.ui.screens.more.BusinessProfileRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
