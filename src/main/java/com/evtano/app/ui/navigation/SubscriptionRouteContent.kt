/*
 * Renders the subscription screen as a navigation destination, wiring its back action to the given
 * NavHostController.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SubscriptionRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops this entry from the controller's stack.
        com.evtano.app.ui.screens.subscription.SubscriptionRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
