/*
 * Adapts ReturnsRoute into a navigation destination whose single callback, back, pops the top back
 * stack entry; the scope and entry arguments go unused.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.returns.ReturnsRoute

internal class ReturnsRouteComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = ReturnsRoute(
        onBack = { navController.popBackStack() },
    )
}
